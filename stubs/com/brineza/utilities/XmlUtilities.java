/*
 * Stand-in for the maker's XmlUtilities (not served anywhere): JAXB serialization, called members only.
 */
package com.brineza.utilities;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class XmlUtilities {

	public static String serialize(Object obj) {
		return serialize(obj, "utf-8");
	}

	/**
	 * 序列化为XML文本，声明中写明encoding
	 */
	public static String serialize(Object obj, String encoding) {
		try {
			Marshaller marshaller = JAXBContext.newInstance(obj.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
			StringWriter writer = new StringWriter();
			marshaller.marshal(obj, writer);
			return writer.toString();
		} catch (JAXBException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 文本不是该类的文档时返回null
	 */
	public static <T> T deserialize(Class<T> type, String xml) {
		if (xml == null) {
			return null;
		}
		try {
			return cast(type, JAXBContext.newInstance(type).createUnmarshaller()
					.unmarshal(new StringReader(xml)));
		} catch (JAXBException e) {
			return null;
		}
	}

	public static <T> T deserialize(Class<T> type, byte[] xml) {
		if (xml == null) {
			return null;
		}
		try {
			return cast(type, JAXBContext.newInstance(type).createUnmarshaller()
					.unmarshal(new ByteArrayInputStream(xml)));
		} catch (JAXBException e) {
			return null;
		}
	}

	private static <T> T cast(Class<T> type, Object obj) {
		return type.isInstance(obj) ? type.cast(obj) : null;
	}
}
