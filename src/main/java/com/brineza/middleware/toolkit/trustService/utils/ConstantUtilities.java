package com.brineza.middleware.toolkit.trustService.utils;

/**
 * 	 常量定义类
 * 
 *
 */
public class ConstantUtilities {
	
	/***
	 *  idauth授权范围分隔字符
	 */
	public static final String idauthSeparator = ",";
	
}
