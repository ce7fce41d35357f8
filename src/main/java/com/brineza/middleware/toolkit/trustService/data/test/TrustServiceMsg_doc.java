/*
 * Shows, as JUnit tests, how a request is unwrapped into its resource list and how a success
 * response is built. deserialize parses the outer message XML, then parses that message's
 * signature content bytes, and returns the resources inside. serialize nests a status-0 response
 * in a content block, that block in signature content, and that in a type-0 message, encoding each
 * level as UTF-8.
 */
package com.brineza.middleware.toolkit.trustService.data.test;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.middleware.toolkit.trustService.data.SignatureContent;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessage;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceResponse;
import com.brineza.middleware.toolkit.trustService.resource.Resource;
import com.brineza.utilities.FileUtilities;

import java.util.List;

import org.junit.Test;

public class TrustServiceMsg_doc {
	
	/**
	 * 解析请求消息，返回其中包含的资源列表
	 * @param xml 请求消息
	 * @return 资源列表
	 * @throws TrustServiceException 
	 */
	public List<Resource> deserialize(String xml) throws TrustServiceException{
		TrustServiceMessage trustServiceMessage = new TrustServiceMessage(xml);
		// A missing signature content means the outer parse found no payload;
		// IllegalArgumentException is unchecked, so callers see it without a throws clause.
		if(trustServiceMessage.getSignatureContent() == null){
			throw new IllegalArgumentException("请求消息为空或格式不正确");
		}
		SignatureContent signatureContent = new SignatureContent(trustServiceMessage.getSignatureContent());
		if(signatureContent.getContent() == null){
			throw new IllegalArgumentException("请求消息中不包括任何资源信息");
		}
		return signatureContent.getContent().getResources().getResourceList();
	}
	
	/**
	 * 生成状态为成功的响应消息
	 * @return 响应消息
	 */
	public byte[] serialize(){
		TrustServiceResponse tsr = new TrustServiceResponse();
		tsr.setStatus(0);
		
		SignatureContent scResult = new SignatureContent();
		// The nesting order is response, then Content, then SignatureContent, then its UTF-8 bytes
		// set on the message.
		scResult.setContent(new SignatureContent.Content(tsr));
		
		TrustServiceMessage tsm = new TrustServiceMessage();
		tsm.setType(0);
		tsm.setSignatureContent(scResult.toBytes("utf-8"));
		
		return tsm.toBytes("utf-8");
	}
	
	@Test
	public void testDeserialize() throws TrustServiceException{
		String path = "E:\\SVN1.19\\Demo\\message\\application.xml";
		String path1= "E:\\SVN1.19\\Demo\\message\\user.xml";
		String path2 = "E:\\SVN1.19\\Demo\\message\\information.xml";
		// Each file is read as UTF-8 and run through deserialize, and the returned list is
		// printed.
		System.out.println(deserialize(FileUtilities.read(path, "utf-8")));
		System.out.println(deserialize(FileUtilities.read(path1, "utf-8")));
		System.out.println(deserialize(FileUtilities.read(path2, "utf-8")));
	}
	
	@Test
	public void testSerialize(){
		// new String uses the platform default charset to decode bytes that serialize encoded as
		// UTF-8.
		System.out.println(new String(serialize()));
	}

}
