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
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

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
		return xml == null ? null : unmarshal(type, new StreamSource(new StringReader(xml)));
	}

	public static <T> T deserialize(Class<T> type, byte[] xml) {
		return xml == null ? null : unmarshal(type, new StreamSource(new ByteArrayInputStream(xml)));
	}

	private static <T> T unmarshal(Class<T> type, Source source) {
		try {
			Object obj = JAXBContext.newInstance(type).createUnmarshaller().unmarshal(source);
			return type.isInstance(obj) ? type.cast(obj) : null;
		} catch (JAXBException e) {
			return null;
		}
	}
}
