/*
 * Shared plumbing of the stand-in servers in this folder: form fields, XML requests, answers.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

class StandIn {

	static String formField(byte[] body, String name) throws IOException {
		for (String field : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
			if (field.startsWith(name + "=")) {
				return URLDecoder.decode(field.substring(name.length() + 1), "UTF-8");
			}
		}
		throw new IOException("no form field " + name);
	}

	static Document parse(byte[] xml) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			throw new IOException("请求格式不正确: " + e.getMessage(), e);
		}
	}

	/**
	 * The text of the first element of that name, null when there is none
	 */
	static String text(Document document, String tag) {
		return document.getElementsByTagName(tag).getLength() == 0 ? null
				: document.getElementsByTagName(tag).item(0).getTextContent();
	}

	static void answer(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void answer(HttpExchange exchange, String xml) throws IOException {
		answer(exchange, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}
}
