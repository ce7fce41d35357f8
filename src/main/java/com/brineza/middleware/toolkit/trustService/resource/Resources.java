/*
 * JAXB-bound resources element that keeps its resource children in document order. The list starts
 * empty, so getResourceList gives an empty list, not null, when there are none.
 */
package com.brineza.middleware.toolkit.trustService.resource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 资源列表
 */
@XmlRootElement(name = "resources")
@XmlAccessorType(XmlAccessType.FIELD)
public class Resources {
	@XmlElement(name = "resource")
	private List<Resource> resourceList = new ArrayList<Resource>();

	public List<Resource> getResourceList() {
		return resourceList;
	}

	@Override
	public String toString() {
		return "Resources [resourceList=" + resourceList + "]";
	}
}
