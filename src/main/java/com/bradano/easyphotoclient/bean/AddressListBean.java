/*
 * Holds the list of saved delivery addresses and a numeric status. Each address is Serializable,
 * so a single address can be put whole into an Intent or Bundle.
 */
package com.bradano.easyphotoclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListBean {

	private int status;
	private List<DataBean> data;

	public int getStatus() {
		return status;
	}
	public List<DataBean> getData() {
		return data;
	}

	/**
	 * Java serialization needs every field to be serializable as well. All fields here are
	 * Strings, so any new field must keep that.
	 */
	public static class DataBean implements Serializable {

		private String address_id;
		private String name;
		private String phone;
		private String province;
		private String city;
		private String district;
		private String province_title;
		private String city_title;
		private String district_title;
		private String address;
		private String is_mo;

		public String getAddress_id() {
			return address_id;
		}
		public String getName() {
			return name;
		}
		public String getPhone() {
			return phone;
		}
		public String getProvince() {
			return province;
		}
		public String getCity() {
			return city;
		}
		public String getDistrict() {
			return district;
		}
		public String getProvince_title() {
			return province_title;
		}
		public String getCity_title() {
			return city_title;
		}
		public String getDistrict_title() {
			return district_title;
		}
		public String getAddress() {
			return address;
		}
		public String getIs_mo() {
			return is_mo;
		}
	}
}
