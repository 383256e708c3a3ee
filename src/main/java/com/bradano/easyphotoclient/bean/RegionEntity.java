/*
 * Models the region response as a three-level tree: data holds a list of provinces, each with a
 * list of cities, and each city holds a list of districts. Every level carries an id and a name as
 * strings. Nothing in these classes sets a field, so any level the response leaves out stays null.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 省市区三级地区
 */
public class RegionEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {

			private String region_id;
			private String region_name;
			private List<CityBean> city;

			public String getRegion_id() {
				return region_id;
			}
			public String getRegion_name() {
				return region_name;
			}
			public List<CityBean> getCity() {
				return city;
			}

			public static class CityBean {

				private String region_id;
				private String region_name;
				private List<DistrictBean> district;

				public String getRegion_id() {
					return region_id;
				}
				public String getRegion_name() {
					return region_name;
				}
				public List<DistrictBean> getDistrict() {
					return district;
				}

				/**
				 * Districts are the leaves of the tree and hold no further list.
				 */
				public static class DistrictBean {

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
		}
	}
}
