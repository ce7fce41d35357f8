package com.brineza.middleware.toolkit.trustService.authorization;

/**
 * 鉴别服务接口<br>
 * 用于向远程鉴别服务发送请求
 */
public interface IAuthentificationService 
{
	
	
	/**
	 * 向远程鉴别服务发送请求，并试图验证主客体键值
	 * @param subjectNo
	 *            主体键值
	 * @param objectNo
	 *            客体键值
	 * @return true  鉴别成功<br>
	 *         false 鉴别失败
	 */
	public boolean authenticate(String subjectNo,String objectNo);
}
