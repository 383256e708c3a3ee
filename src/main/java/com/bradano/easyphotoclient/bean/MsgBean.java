/*
 * A shared result with a numeric status, a message and a data part holding user_id, code_id and
 * code. Both classes are Serializable, so the whole result can be put into an Intent or Bundle.
 */
package com.bradano.easyphotoclient.bean;

import java.io.Serializable;

/**
 * 用户、地址、留言等接口的返回
 */
public class MsgBean implements Serializable {

	private int status;
	private String message;
	private DataBean data;

	public int getStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {

		private String user_id;
		private String code_id;
		private String code;

		public String getUser_id() {
			return user_id;
		}
		public String getCode_id() {
			return code_id;
		}
		public String getCode() {
			return code;
		}
	}
}
