package com.bradano.easyphotoclient.bean;

/**
 * Face++ 美颜接口的返回
 */
public class FacePPEntity {
}
