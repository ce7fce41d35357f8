/*
 * Talks to the identity verification service with plain HTTP POST instead of SOAP.
 * generatorChallenge posts an empty request and returns the whole response body as the challenge.
 * VerifyIdentityTicket posts a small XML document and turns the reply into a VerifyIdTRet through
 * XmlUtilities. Both create a new HttpClient per call against remoteAddress and keep its default
 * timeouts. HTTP and I/O failures are reported only by printing the stack trace.
 */
package com.brineza.middleware.toolkit.trustService.identity;

import com.brineza.utilities.FileUtilities;
import com.brineza.utilities.XmlUtilities;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * 统一身份认证服务客户端(HTTP POST方式)
 */
public class IdentityVerifyServiceClient_httpPost {
	
	private String remoteAddress;
	
	/**
	 * @return remoteAddress ：获取远程地址
	 */
	public String getRemoteAddress() {
		return remoteAddress;
	}
	/**
	 * @param remoteAddress ：设置远程服务地址
	 */
	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}
	/**
	 * 统一身份认证服务客户端构造函数
	 * @param remoteAddress ：远程服务地址
	 */
	public IdentityVerifyServiceClient_httpPost(String remoteAddress) {
		
		this.remoteAddress = remoteAddress;
	}
	/**
	 * 从验证挑战数获取接口获取验证挑战数
	 * @return 验证挑战数，出错时返回空字符串
	 */
	public String generatorChallenge()
	{
		// This value is returned unchanged when executeMethod or reading the body throws, so a
		// failure shows up as an empty string, not null.
		String challenge = "";
		
		HttpClient httpClient = new HttpClient();
		// No request body is set. The response body itself, not an element inside it, is taken as
		// the challenge.
		PostMethod postMethod = new PostMethod(remoteAddress);
		
		InputStream inputStream = null;

	    try{
		      httpClient.executeMethod(postMethod);
		      //从postMethod中获取响应流
		      inputStream = postMethod.getResponseBodyAsStream();
		      
		      //通过FileUtilities类转成字符串并返回
		      challenge = FileUtilities.printInputStream(inputStream);
		}
	    catch (HttpException e){
	       e.printStackTrace();
	    }
	    catch (IOException e){
	       e.printStackTrace();
	    }
	    
	    return challenge;
	}
	
	/**
	 * 进行认证
	 * @param challenge ：从GeneratorChallenge接口中获得的挑战数
	 * @param identityTicket : 终端登录获取的认证信息，包括环境信息、签名值、传输ID
	 * @param appServerID : 应用服务器ID
	 * @return 认证结果
	 */
	public VerifyIdTRet VerifyIdentityTicket(String challenge, String identityTicket, String appServerID)
	{		
		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(remoteAddress);
		
		//拼VerifyIdentityTicket接口的参数
		StringBuffer requestXml = new StringBuffer();

		requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// Element names here are all lower case and the root carries version="1", unlike the
		// camel-case SOAP request of the other client. Each value is XML-escaped before insertion.
		requestXml.append("<verifyidentityticketreq version=\"1\">");
		requestXml.append("<challenge>" + StringEscapeUtils.escapeXml(challenge) + "</challenge>");
		requestXml.append("<identityticket>" + StringEscapeUtils.escapeXml(identityTicket) + "</identityticket>");
		requestXml.append("<appserverid>" + StringEscapeUtils.escapeXml(appServerID) + "</appserverid>");
	  		
	  	requestXml.append("</verifyidentityticketreq>");
	  		
	    postMethod.setRequestBody(requestXml.toString());
		
		InputStream inputStream = null;
		String vitXml = "";
		      
	    try{
		      httpClient.executeMethod(postMethod);
		      //从postMethod中获取响应流
		      inputStream = postMethod.getResponseBodyAsStream();
		      
		      //通过FileUtilities类转成字符串
		      vitXml = FileUtilities.printInputStream(inputStream);
		      
		      //将xml字符串转成VerifyIdTRet类
		      VerifyIdTRet verifyIdTRet = XmlUtilities.deserialize(VerifyIdTRet.class, vitXml);
		      
		      return verifyIdTRet;		      
	    }
	    catch (HttpException e){
	       e.printStackTrace();
	    }
	    catch (IOException e){
	       e.printStackTrace();
	    }
	 
	    // This is reached only after an HTTP or I/O exception; a successful call returns from
	    // inside the try.
	    return null;
	}
}
