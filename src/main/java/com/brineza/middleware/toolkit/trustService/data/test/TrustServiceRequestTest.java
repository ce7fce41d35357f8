/*
 * JUnit checks that read message files from fixed paths, or build messages in memory, and print
 * what the data classes produce. Requests are unwrapped from message to signature content to
 * resource list. Responses are read either from a message's signature content bytes or straight
 * from a response XML string. testSerialize builds a message and a status-1 response and prints
 * the XML at each nesting step, and testBase64 round-trips a short string through Bouncy Castle's
 * Base64.
 */
package com.brineza.middleware.toolkit.trustService.data.test;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.middleware.toolkit.trustService.data.SignatureContent;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessage;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceResponse;
import com.brineza.middleware.toolkit.trustService.resource.Resource;
import org.bouncycastle.util.encoders.Base64;
import com.brineza.utilities.FileUtilities;
import com.brineza.utilities.XmlUtilities;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.junit.Test;

public class TrustServiceRequestTest {
	
	@SuppressWarnings("deprecation")
	@Test
	public void transFromFile_resouce() throws TrustServiceException{
		String path = "W:\\xml\\Application-env.xml";
		String xmlString = FileUtilities.read(path,"utf-8");
		TrustServiceMessage tsr = new TrustServiceMessage(xmlString);
		byte[] sigCon = tsr.getSignatureContent();
		// The signature content bytes are parsed with an explicit UTF-8 charset before the
		// resources are read.
		SignatureContent signatureContent = new SignatureContent(sigCon,"utf-8");
		SignatureContent.Content c = signatureContent.getContent();
		
		List<Resource> rss = c.getResources().getResourceList();
		System.out.println(c.getResources());
		// Prints the number of properties on each parsed resource, one line per resource.
		for(Resource rc:rss) {
			System.out.println(rc.getProperties().size());
		}
		
		System.out.println(signatureContent);
	}
	
	@SuppressWarnings("deprecation")
	@Test
	public void transFromFile_response() throws TrustServiceException{
		String path4="R:\\tester\\message\\response.xml";
		String xmlString = FileUtilities.read(path4,"utf-8");
		TrustServiceMessage tsm = new TrustServiceMessage(xmlString);
		byte[] sigCon = tsm.getSignatureContent();
		// Here the response is parsed from the signature content bytes taken out of an outer
		// message.
		TrustServiceResponse tsr = new TrustServiceResponse(sigCon);
		System.out.println(tsr);
	}
	
	@Test
	public void transFromFile_response2() throws TrustServiceException{
		String path4="R:\\tester\\message\\response2.xml";
		String xmlString = FileUtilities.read(path4,"utf-8");
		// Here the file holds the response XML itself, so it is parsed directly with no outer
		// message.
		TrustServiceResponse tsr = new TrustServiceResponse(xmlString);
		System.out.println(tsr);
	}
	
	
	@Test
	public void testBase64(){
		// "aaaa" encodes to YWFhYQ== and decodes back, so the test prints aaaa.
		byte[] encodebyte = Base64.encode("aaaa".getBytes());
		try {
			System.out.println(new String(Base64.decode(encodebyte),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	@Test
	public void testSerialize(){
		TrustServiceMessage tsm = new TrustServiceMessage();
		tsm.setType(0);
		tsm.setVersion("1.0");
		System.out.println(XmlUtilities.serialize(tsm));
		
		TrustServiceResponse tsr = new TrustServiceResponse();
		tsr.setStatus(1);
		SignatureContent sc = new SignatureContent();
		sc.setContent(new SignatureContent.Content(tsr));
		System.out.println(XmlUtilities.serialize(sc));
		
		// The signature content is serialized a second time to get the string stored in the
		// message.
		String sigStr = XmlUtilities.serialize(sc);
		System.out.println(sigStr);
		
		// getBytes uses the platform default charset, and the message printed next now carries
		// this content.
		tsm.setSignatureContent(sigStr.getBytes());
		System.out.println("trustserviceMsg:\n"+XmlUtilities.serialize(tsm));
		
	}

}
