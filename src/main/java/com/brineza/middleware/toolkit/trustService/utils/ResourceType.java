/*
 * Lists eight resource kinds; reordering the constants changes each one's ordinal() value.
 */
package com.brineza.middleware.toolkit.trustService.utils;

/**
 * 	 资源操作类型
 * 
 *
 */
public enum ResourceType {
	
	User,
	Application,
	Network,
	Information,
	Organization,
	RMS,
	Statistic,
	Notice
	
}
