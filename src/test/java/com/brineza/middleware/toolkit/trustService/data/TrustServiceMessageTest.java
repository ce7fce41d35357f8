/*
 * Builds an envelope around a signatureContent with two resources and checks that
 * TrustServiceMsg_doc deserializes it back to those resources, and that its serialize output
 * carries status 0. Unreadable input or an unknown charset must make the data classes throw
 * TrustServiceException. An envelope with no signature content must give IllegalArgumentException.
 * envelope is public static so other tests can post the same document.
 */
package com.brineza.middleware.toolkit.trustService.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.middleware.toolkit.trustService.data.test.TrustServiceMsg_doc;
import com.brineza.middleware.toolkit.trustService.resource.Resource;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

public class TrustServiceMessageTest {

	/**
	 * The content is Base64 of the UTF-8 bytes, which matches how Resource reads its byte array.
	 * The property is inserted without escaping, so it must contain no XML markup.
	 */
	static String resource(String content, String property) {
		return "<resource><content>" + Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8))
				+ "</content><properties><property>" + property + "</property></properties></resource>";
	}

	/** 一个信封，其signatureContent带两个资源 */
	public static String envelope() {
		String sc = "<signatureContent><content><resources>" + resource("<user>张三</user>", "name")
				+ resource("<user>李四</user>", "name") + "</resources></content></signatureContent>";
		TrustServiceMessage tsm = new TrustServiceMessage();
		tsm.setSignatureContent(sc.getBytes(StandardCharsets.UTF_8));
		// The envelope is encoded as UTF-8 and decoded with the same charset, so the Chinese names
		// survive the round trip.
		return new String(tsm.toBytes("utf-8"), StandardCharsets.UTF_8);
	}

	@Test
	public void deserializeGivesResources() throws Exception {
		List<Resource> resources = new TrustServiceMsg_doc().deserialize(envelope());
		assertEquals(2, resources.size());
		assertEquals("<user>李四</user>", new String(resources.get(1).getContent(), StandardCharsets.UTF_8));
		assertEquals("name", resources.get(0).getProperties().get(0));
	}

	@Test
	public void serializeGivesStatusZero() throws Exception {
		TrustServiceMessage tsm = new TrustServiceMessage(new TrustServiceMsg_doc().serialize());
		TrustServiceResponse result = new SignatureContent(tsm.getSignatureContent()).getContent().getResult();
		assertEquals(0, result.getStatus());
	}

	/** 无法解析的文档或不支持的编码抛出异常，而不是得到默认值 */
	@Test
	public void unreadableDocumentsThrow() {
		byte[] empty = new byte[0];
		// A well-formed document with the wrong root must also throw, not just empty bytes.
		assertThrows(TrustServiceException.class, () -> new SignatureContent("<result/>"));
		assertThrows(TrustServiceException.class, () -> new SignatureContent(empty));
		assertThrows(TrustServiceException.class, () -> new SignatureContent(empty, "no-such-charset"));
		assertThrows(TrustServiceException.class, () -> new TrustServiceResponse("<envelope/>"));
		assertThrows(TrustServiceException.class, () -> new TrustServiceResponse(empty));
		assertThrows(TrustServiceException.class, () -> new TrustServiceResponse(empty, "no-such-charset"));
		assertThrows(TrustServiceException.class, () -> new TrustServiceMessage(empty, "utf-8"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void envelopeWithoutSignatureContent() throws Exception {
		new TrustServiceMsg_doc().deserialize(new String(new TrustServiceMessage().toBytes("utf-8"), "utf-8"));
	}
}
