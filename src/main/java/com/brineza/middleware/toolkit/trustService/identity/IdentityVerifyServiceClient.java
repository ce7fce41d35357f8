/*
 * Calls a remote identity verification service over SOAP 1.2 using Apache Commons HttpClient.
 * generatorChallenge obtains a challenge string, and VerifyIdentityTicket sends that challenge
 * back with a client ticket and an application server ID. Each call builds its envelope by joining
 * strings, posts it to remoteAddress with a new HttpClient, and pulls values out of the reply by
 * searching for literal tags rather than by parsing XML. The only shared state is remoteAddress,
 * which the constructor or the setter must supply before any call.
 */
package com.brineza.middleware.toolkit.trustService.identity;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * 统一身份认证服务客户端
 */
public class IdentityVerifyServiceClient {
	
	/**
	 * Endpoint that every request is posted to. Each call builds a new PostMethod from it, so
	 * setRemoteAddress takes effect from the next request on.
	 */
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
	public IdentityVerifyServiceClient(String remoteAddress) {
		
		this.remoteAddress = remoteAddress;
	}
	/**
	 * 获取验证挑战数
	 * @return 验证挑战数，出错时返回null
	 */
	public String generatorChallenge()
	{
		// Every path below overwrites this, either with the extracted text or with null, so the
		// empty initial value is never returned.
		String challenge = "";
		
		String ns = "urn:verifyService";
		
		StringBuffer soapRequestData = new StringBuffer();

		// Message head
		soapRequestData.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		soapRequestData.append("<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\">");
		// Message body
		soapRequestData.append("<env:Body>");
		// The operation element has no children: the challenge request carries no parameters, only
		// the operation name in the urn:verifyService namespace.
		soapRequestData.append("<tns:GeneratorChallenge xmlns:tns=\"" + ns + "\">");
		soapRequestData.append("</tns:GeneratorChallenge>");
		soapRequestData.append("</env:Body>");
		// Message end
		soapRequestData.append("</env:Envelope>");

		// This uses the platform default charset, but the envelope is plain ASCII, so the choice
		// does not change its bytes.
		byte[] byteArray = soapRequestData.toString().getBytes();

		
		HttpClient httpClient = new HttpClient();
		// Timeouts are set on this client's own connection manager, so they apply to this request
		// only: 30000 ms to open the connection and 60000 ms of socket inactivity while waiting
		// for data.
		HttpConnectionManagerParams params = httpClient.getHttpConnectionManager().getParams();
		//设置java连接超时时间
		params.setConnectionTimeout(30000);
		//设置java请求超时时间
		params.setSoTimeout(60000);
		PostMethod postMethod = new PostMethod(remoteAddress);
		//设置请求的soap消息的内容
		RequestEntity requestEntity = new InputStreamRequestEntity(new ByteArrayInputStream(byteArray),
	      byteArray.length, "application/soap+xml;charset=UTF-8");
	    // The entity is given the exact byte length, so the body goes out with a fixed
	    // Content-Length.
	    postMethod.setRequestEntity(requestEntity);
	    
	    try
	    {
	      // The HTTP status returned here is not inspected, so whatever body comes back goes to
	      // the tag search below.
	      httpClient.executeMethod(postMethod);
	      
	      String responseBodyAsString = postMethod.getResponseBodyAsString();
	      
	      //解析返回的soap消息，先找到<ns1：return>的位置
	      int start=0;
	      int end=0;
	      // The prefixed <ns1:return> is tried first, then an unprefixed <return>. Any other
	      // prefix, or no tag at all, leaves start at 0.
	      if (responseBodyAsString.contains("<ns1:return>")) {
	    	  start = responseBodyAsString.indexOf("<ns1:return>");
	    	  start += "<ns1:return>".length();
	    	  end = responseBodyAsString.indexOf("</ns1:return>");
	      }
	      else if (responseBodyAsString.contains("<return>")){
	    	  start = responseBodyAsString.indexOf("<return>");
	    	  start += "<return>".length();
	    	  end = responseBodyAsString.indexOf("</return>");
	      }
	      // start is positive only when a tag was found, since it is then at least the tag length
	      // (12 or 8). Example: <ns1:return> at index 100 gives start 112, and </ns1:return> at
	      // 115 gives substring(112, 115), three characters. A missing closing tag makes end -1,
	      // below start, so the result is null instead of an exception. An empty element gives end
	      // == start and returns an empty string.
	      challenge = start > 0 && end >= start ? responseBodyAsString.substring(start, end) : null;
	    }
	    catch (HttpException e)
	    {
	      e.printStackTrace();
	      challenge = null;
	    }
	    catch (IOException e)
	    {
	      e.printStackTrace();
	      challenge = null;
	    }
	    finally
	    {
	      // This runs on success and failure alike, so the connection is handed back to the
	      // connection manager either way.
	      postMethod.releaseConnection();
	    }
	    
	    return challenge;
	}
	/**
	 * 获取验证挑战数
	 * @param timeout ：客户端连接服务器超时时间，单位毫秒
	 * @return 验证挑战数，出错时返回null
	 */
	public String generatorChallenge(int timeout)
	{
		// The request and parsing are the same as in the no-argument overload, and so is the
		// result: null on HTTP or I/O failure or when no return tag is found.
		String challenge = "";
		
		String ns = "urn:verifyService";
		
		StringBuffer soapRequestData = new StringBuffer();

		// Message head
		soapRequestData.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		soapRequestData.append("<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\">");
		// Message body
		soapRequestData.append("<env:Body>");
		soapRequestData.append("<tns:GeneratorChallenge xmlns:tns=\"" + ns + "\">");
		soapRequestData.append("</tns:GeneratorChallenge>");
		soapRequestData.append("</env:Body>");
		// Message end
		soapRequestData.append("</env:Envelope>");
		
		byte[] byteArray = soapRequestData.toString().getBytes();

		
		HttpClient httpClient = new HttpClient();
		// The timeout argument replaces only the 30000 ms connection timeout; the 60000 ms read
		// timeout is unchanged, so a slow reply can still take a full minute. A value of 0 means
		// no connect timeout.
		HttpConnectionManagerParams params = httpClient.getHttpConnectionManager().getParams();
		//设置java连接超时时间
		params.setConnectionTimeout(timeout);
		//设置java请求超时时间
		params.setSoTimeout(60000);
		PostMethod postMethod = new PostMethod(remoteAddress);
		//设置请求的soap消息的内容
		RequestEntity requestEntity = new InputStreamRequestEntity(new ByteArrayInputStream(byteArray),
	      byteArray.length, "application/soap+xml;charset=UTF-8");
	    postMethod.setRequestEntity(requestEntity);
	    
	    try
	    {
	      httpClient.executeMethod(postMethod);
	      
	      String responseBodyAsString = postMethod.getResponseBodyAsString();
	      
	      //解析返回的soap消息，先找到<ns1：return>的位置
	      int start=0;
	      int end=0;
	      if (responseBodyAsString.contains("<ns1:return>")) {
	    	  start = responseBodyAsString.indexOf("<ns1:return>");
	    	  start += "<ns1:return>".length();
	    	  end = responseBodyAsString.indexOf("</ns1:return>");
	      }
	      else if (responseBodyAsString.contains("<return>")){
	    	  start = responseBodyAsString.indexOf("<return>");
	    	  start += "<return>".length();
	    	  end = responseBodyAsString.indexOf("</return>");
	      }
	      challenge = start > 0 && end >= start ? responseBodyAsString.substring(start, end) : null;
	    }
	    catch (HttpException e)
	    {
	      e.printStackTrace();
	      challenge = null;
	    }
	    catch (IOException e)
	    {
	      e.printStackTrace();
	      challenge = null;
	    }
	    finally
	    {
	      postMethod.releaseConnection();
	    }
	    
	    return challenge;
	}

	/**
	 * 进行认证
	 * @param challenge ：从GeneratorChallenge接口中获得的挑战数
	 * @param identityTicket : 终端登录获取的认证信息，包括环境信息、签名值、传输ID
	 * @param appServerID : 应用服务器ID
	 * @return 认证结果，出错时返回null
	 */
	public VerifyIdTRet VerifyIdentityTicket(String challenge, String identityTicket, String appServerID)
	{
		// The object is created up front so the input check below can return it. With a null or
		// empty challenge or ticket, the caller gets an object with nothing set, not null, and no
		// request is sent. appServerID is not checked.
		VerifyIdTRet verifyIdTRet = new VerifyIdTRet();
		
		if ((challenge == null) || (challenge.length() == 0) || (identityTicket == null) || (identityTicket.length() == 0))
		{
			return verifyIdTRet;
		}
		
	      try
	      {
	    	  String ns = "urn:verifyService";
	  		
	  		StringBuffer soapRequestData = new StringBuffer();

	  		// Message head
	  		soapRequestData.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
	  		soapRequestData.append("<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\">");
	  		// Message body
	  		soapRequestData.append("<env:Body>");
	  		// Each argument is XML-escaped before it goes between its tags, so characters such as
	  		// < or & in a ticket cannot break the envelope.
	  		soapRequestData.append("<tns:VerifyIdentityTicket xmlns:tns=\"" + ns + "\">");
	  		//challenge
	  		soapRequestData.append("<challenge>" + StringEscapeUtils.escapeXml(challenge) + "</challenge>");
	  		//identityTicket
	  		soapRequestData.append("<identityTicket>" + StringEscapeUtils.escapeXml(identityTicket) + "</identityTicket>");
	  		//appServerID
	  		soapRequestData.append("<appServerID>" + StringEscapeUtils.escapeXml(appServerID) + "</appServerID>");
	  		
	  		soapRequestData.append("</tns:VerifyIdentityTicket>");
	  		soapRequestData.append("</env:Body>");
	  		// Message end
	  		soapRequestData.append("</env:Envelope>");

	  		// Unlike the challenge request, these bytes are explicitly UTF-8, which matches the
	  		// charset declared in the content type below.
	  		byte[] byteArray = soapRequestData.toString().getBytes("UTF-8");
	  		
	  		HttpClient httpClient = new HttpClient();
			HttpConnectionManagerParams params = httpClient.getHttpConnectionManager().getParams();
			//设置java连接超时时间
			params.setConnectionTimeout(30000);
			//设置java请求超时时间
			params.setSoTimeout(60000);
			PostMethod postMethod = new PostMethod(remoteAddress);
			//设置请求的soap消息的内容
			RequestEntity requestEntity = new InputStreamRequestEntity(new ByteArrayInputStream(byteArray),
		      byteArray.length, "application/soap+xml;charset=UTF-8");
			postMethod.setRequestEntity(requestEntity);

	        httpClient.executeMethod(postMethod);
	        
	        String responseBodyAsString = postMethod.getResponseBodyAsString();
	        // The whole body is already in memory as a string, so the connection can be released
	        // before parsing.
	        postMethod.releaseConnection();
	        
	        int start=0;
		    int end=0;
		      
		    //解析返回的result，先判断是否存在
		    if (responseBodyAsString.contains("<ns1:result>")) {
		     start = responseBodyAsString.indexOf("<ns1:result>");
		     start += "<ns1:result>".length();
		    	end = responseBodyAsString.indexOf("</ns1:result>");
		    	// Only result is HTML-unescaped, which turns entities such as &amp; back into
		    	// characters. signature and error are stored exactly as they appear in the body.
		    	verifyIdTRet.setResult(StringEscapeUtils.unescapeHtml(responseBodyAsString.substring(start, end)));
		     }
		     
		     //解析返回的signature，先判断是否存在
		     if (responseBodyAsString.contains("<ns1:signature>")) {
		    	 start = responseBodyAsString.indexOf("<ns1:signature>");
		    	 start += "<ns1:signature>".length();
		    	 end = responseBodyAsString.indexOf("</ns1:signature>");
		    	 verifyIdTRet.setSignature(responseBodyAsString.substring(start, end));
		     }
		
		    //解析返回的error，先判断是否存在
		     if (responseBodyAsString.contains("<ns1:error>")) {
		    	start = responseBodyAsString.indexOf("<ns1:error>");
		    	start += "<ns1:error>".length();
		    	end = responseBodyAsString.indexOf("</ns1:error>");
		    	verifyIdTRet.setError(responseBodyAsString.substring(start, end));
		     }
			    

	      }
	      catch (Exception e)
	      {
	    	e.printStackTrace();
	    	// Any failure, whether encoding, HTTP, I/O or string index, yields null. Callers must
	    	// tell this case apart from the empty object returned for missing input.
	    	verifyIdTRet = null;
	      }
	 
	    return verifyIdTRet;
	}
}
