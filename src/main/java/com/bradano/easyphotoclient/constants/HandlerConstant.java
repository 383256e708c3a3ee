/*
 * Holds a shared int code; ALIPAY is 1 << 10, which equals 1024.
 */
package com.bradano.easyphotoclient.constants;

public class HandlerConstant {

	public static int ALIPAY = 1 << 10;
}
