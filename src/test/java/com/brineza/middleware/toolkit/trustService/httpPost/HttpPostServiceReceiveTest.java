/*
 * Drives HttpPostService over real HTTP with two callbacks on one Recorder, one of them taking a
 * leading Integer, while the service runs on its own thread. A valid envelope must reach both
 * callbacks in registration order, with the same message object, and be answered with status 0.
 * Bad documents, a missing form field, a non-numeric Content-Length and a broken percent escape
 * must each get status 1 and invoke no callback. stop must end the listener thread.
 */
package com.brineza.middleware.toolkit.trustService.httpPost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.brineza.middleware.toolkit.trustService.data.SignatureContent;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessage;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessageTest;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceResponse;

import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.junit.Test;

public class HttpPostServiceReceiveTest {

	public static class Recorder {
		/**
		 * The list is synchronized because callbacks run on the listener thread while the test
		 * thread reads it.
		 */
		public final List<Object> calls = Collections.synchronizedList(new ArrayList<Object>());

		public void processMessage(TrustServiceMessage tsm) {
			calls.add(tsm);
		}

		public void processMessage2(Integer num, TrustServiceMessage tsm) {
			calls.add(num);
			calls.add(tsm);
		}
	}

	static TrustServiceResponse post(int port, String request) throws Exception {
		PostMethod pm = new PostMethod("http://localhost:" + port + "/");
		if (request != null) {
			pm.setParameter("request", request);
		}
		new HttpClient().executeMethod(pm);
		return result(pm.getResponseBodyAsString());
	}

	static TrustServiceResponse result(String body) throws Exception {
		TrustServiceMessage answer = new TrustServiceMessage(body.trim());
		return new SignatureContent(answer.getSignatureContent()).getContent().getResult();
	}

	/** 原样发送的请求，返回响应中的结果 */
	static TrustServiceResponse postRaw(int port, String request) throws Exception {
		// A raw socket lets malformed headers and bodies reach the server unchanged. readAllBytes
		// returns once the server closes the connection, and the reply is parsed from its XML
		// declaration on.
		try (Socket socket = new Socket("localhost", port)) {
			socket.getOutputStream().write(request.getBytes("ISO-8859-1"));
			String answer = new String(socket.getInputStream().readAllBytes(), "ISO-8859-1");
			return result(answer.substring(answer.indexOf("<?xml")));
		}
	}

	@Test
	public void callbacksGetMessageInOrder() throws Exception {
		int port;
		// Opens and closes a socket on port 0 only to learn a free port number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		HttpPostService service = new HttpPostService(port);
		// A second service on the same port must fail when it is constructed, which shows the
		// first one already holds the port.
		assertThrows(UncheckedIOException.class, () -> new HttpPostService(port));
		Recorder recorder = new Recorder();
		service.addEvent(recorder, "processMessage");
		service.addEvent(recorder, "processMessage2", 1);
		Thread listener = new Thread(service);
		listener.start();

		String xml = TrustServiceMessageTest.envelope();
		assertEquals(0, post(port, xml).getStatus());
		// There are three entries: the message from processMessage, then 1 and the same message
		// from processMessage2.
		assertEquals(3, recorder.calls.size());
		TrustServiceMessage first = (TrustServiceMessage) recorder.calls.get(0);
		assertArrayEquals(new TrustServiceMessage(xml).getSignatureContent(), first.getSignatureContent());
		assertEquals(1, recorder.calls.get(1));
		assertSame(first, recorder.calls.get(2));

		TrustServiceResponse failed = post(port, "<notEnvelope/>");
		assertEquals(1, failed.getStatus());
		assertFalse(failed.getFailReason().isEmpty());
		assertEquals(3, recorder.calls.size());

		TrustServiceResponse empty = post(port, null);
		assertEquals(1, empty.getStatus());
		assertFalse(empty.getFailReason().isEmpty());
		assertEquals(3, recorder.calls.size());
		assertEquals(1, postRaw(port, "POST / HTTP/1.1\r\nContent-Length: abc\r\n\r\nrequest=").getStatus());
		// Content-Length 12 matches the body exactly, so only the trailing percent sign with no
		// hex digits makes the form unreadable.
		assertEquals(1, postRaw(port, "POST / HTTP/1.1\r\nContent-Length: 12\r\n\r\nrequest=100%").getStatus());
		assertEquals(0, post(port, xml).getStatus());
		// The final valid post adds exactly three entries, so none of the failures in between
		// invoked a callback.
		assertEquals(6, recorder.calls.size());

		service.stop();
		listener.join(5000);
		assertFalse(listener.isAlive());
	}
}
