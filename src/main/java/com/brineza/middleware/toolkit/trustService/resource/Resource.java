/*
 * JAXB-bound resource element. content is a byte array, which JAXB reads and writes as Base64
 * text, and properties is a string list nested as properties/property. toString decodes the
 * content as UTF-8 for printing and shows null if there is no content.
 */
package com.brineza.middleware.toolkit.trustService.resource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 资源
 */
@XmlRootElement(name = "resource")
@XmlAccessorType(XmlAccessType.FIELD)
public class Resource {
	/**
	 * 资源内容，一个XML文档
	 */
	@XmlElement
	private byte[] content;

	/**
	 * The list starts empty, so getProperties gives an empty list rather than null when the
	 * document has no properties element.
	 */
	@XmlElementWrapper(name = "properties")
	@XmlElement(name = "property")
	private List<String> properties = new ArrayList<String>();

	public byte[] getContent() {
		return content;
	}

	public List<String> getProperties() {
		return properties;
	}

	@Override
	public String toString() {
		return "Resource [content="
				+ (content == null ? null : new String(content, StandardCharsets.UTF_8))
				+ ", properties=" + properties + "]";
	}
}
