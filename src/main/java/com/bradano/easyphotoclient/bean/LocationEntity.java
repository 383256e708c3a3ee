/*
 * A list of regions, each an id and a name, both strings. Nothing in these fields tells one level
 * of region from another.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 省、市、区列表
 */
public class LocationEntity {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String region_id;
		private String region_name;

		public String getRegion_id() {
			return region_id;
		}
		public String getRegion_name() {
			return region_name;
		}
	}
}
