/*
 * Profile data: name, phone, avatar, sex and store id, all strings. Both levels are Serializable,
 * so the profile can be put whole into an Intent or Bundle.
 */
package com.bradano.easyphotoclient.bean;

import java.io.Serializable;

/**
 * 个人信息
 */
public class PersonBean implements Serializable {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {

		private String user_name;
		private String phone;
		private String header_img;
		private String sex;
		private String store_id;

		public String getUser_name() {
			return user_name;
		}
		public String getPhone() {
			return phone;
		}
		public String getHeader_img() {
			return header_img;
		}
		public String getSex() {
			return sex;
		}
		public String getStore_id() {
			return store_id;
		}
	}
}
