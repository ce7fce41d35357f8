/*
 * A JAXB-bound authentication request document. Callers set the application, subject and object
 * ids, and toString marshals the object to UTF-8 XML under a request root with version 1.0, where
 * the application id is written as the pepId element.
 */
package com.brineza.middleware.toolkit.trustService.authorization;

import com.brineza.utilities.XmlUtilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 鉴别请求
 */
@XmlRootElement(name = "request")
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthenticationServiceRequest {
	@XmlAttribute(name = "version")
	private String version = "1.0";
	/**
	 * 应用ID
	 */
	@XmlElement(name = "pepId")
	private String applicationId;
	@XmlElement
	private String subjectId;
	@XmlElement
	private String objectId;

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * 请求文档
	 */
	@Override
	public String toString() {
		// JAXB writes no element for a field left null, so any id that was never set is missing
		// from the document rather than empty.
		return XmlUtilities.serialize(this, "utf-8");
	}
}
