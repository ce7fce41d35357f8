/*
 * Models a signed authorization result bound by JAXB to a signatureContent element that holds a
 * nonce and a content list of policy elements. The nested Policy class is the per-entry record.
 * Each class parses itself: transFromXml unmarshals a temporary instance through XmlUtilities and
 * copies its fields into this one. Policy constructors throw TrustServiceException on bad input,
 * while Permission constructors print the error and leave the object empty.
 * AuthentificationResponse builds Policy objects from its resource content.
 */
package com.brineza.middleware.toolkit.trustService.authorization;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.utilities.XmlUtilities;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 授权结果
 */
@XmlRootElement(name = "signatureContent")
@XmlAccessorType(XmlAccessType.FIELD)
public class Permission {
	/**
	 * Maps to a policy element. The two RMS- prefixed elements are renamed explicitly; the rest
	 * use their field names.
	 */
	@XmlRootElement(name = "policy")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Policy {
		/**
		 * Numeric fields are Integer so that an element missing from the XML stays null and can be
		 * told apart from 0.
		 */
		@XmlElement
		private Integer status;
		@XmlElement
		private String pmsId;
		@XmlElement
		private String subjectId;
		@XmlElement
		private String objectId;
		/**
		 * Time fields keep the raw strings from the XML; nothing here parses or compares them.
		 */
		@XmlElement
		private String authTime;
		@XmlElement
		private Integer authoMode;
		@XmlElement
		private String notBefore;
		@XmlElement
		private String notAfter;
		@XmlElement
		private String extend;
		@XmlElement
		private String subjectResourceType;
		@XmlElement
		private String authResourceType;
		@XmlElement(name = "RMS-permitObject")
		private Integer permitObject;
		@XmlElement(name = "RMS-permitSubject")
		private Integer permitSubject;

		/**
		 * 授权状态
		 */
		public Integer getStatus() {
			return status;
		}

		/**
		 * Overloaded with setStatus(Integer) below. Both write the same field, and only the
		 * Integer form accepts null.
		 */
		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * pmsID
		 */
		public String getPmsId() {
			return pmsId;
		}

		public void setPmsId(String pmsId) {
			this.pmsId = pmsId;
		}

		/**
		 * 主体键值
		 */
		public String getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}

		/**
		 * 客体键值
		 */
		public String getObjectId() {
			return objectId;
		}

		public void setObjectId(String objectId) {
			this.objectId = objectId;
		}

		/**
		 * 授权时间
		 */
		public String getAuthTime() {
			return authTime;
		}

		public void setAuthTime(String authTime) {
			this.authTime = authTime;
		}

		/**
		 * 授权开始时间，授权有效时间起点
		 */
		public String getNotBefore() {
			return notBefore;
		}

		public void setNotBefore(String notBefore) {
			this.notBefore = notBefore;
		}

		/**
		 * 授权过期时间
		 */
		public String getNotAfter() {
			return notAfter;
		}

		public void setNotAfter(String notAfter) {
			this.notAfter = notAfter;
		}

		/**
		 * 预留字段
		 */
		public String getExtend() {
			return extend;
		}

		public void setExtend(String extend) {
			this.extend = extend;
		}

		/**
		 * 主体资源类型
		 */
		public String getSubjectResourceType() {
			return subjectResourceType;
		}

		public void setSubjectResourceType(String subjectResourceType) {
			this.subjectResourceType = subjectResourceType;
		}

		/**
		 * 客体资源类型
		 */
		public String getAuthResourceType() {
			return authResourceType;
		}

		public void setAuthResourceType(String authResourceType) {
			this.authResourceType = authResourceType;
		}

		/**
		 * 授权类型
		 */
		public Integer getAuthoMode() {
			return authoMode;
		}

		public void setAuthoMode(Integer authoMode) {
			this.authoMode = authoMode;
		}

		/**
		 * 可用于存放客体数据,该标签为可选标签
		 */
		public Integer getPermitObject() {
			return permitObject;
		}

		public void setPermitObject(Integer permitObject) {
			this.permitObject = permitObject;
		}

		/**
		 * 可用于存放主体数据,该标签为可选标签
		 */
		public Integer getPermitSubject() {
			return permitSubject;
		}

		public void setPermitSubject(Integer permitSubject) {
			this.permitSubject = permitSubject;
		}

		public void setStatus(Integer status) {
			this.status = status;
		}

		@Override
		public String toString() {
			return "Policy [status=" + status + ", pmsId=" + pmsId
					+ ", subjectId=" + subjectId + ", objectId=" + objectId
					+ ", authTime=" + authTime + ", authoMode=" + authoMode
					+ ", notBefore=" + notBefore + ", notAfter=" + notAfter
					+ ", extend=" + extend + ", subjectResourceType="
					+ subjectResourceType + ", authResourceType="
					+ authResourceType + ", permitObject=" + permitObject
					+ ", permitSubject=" + permitSubject + "]";
		}

		public Policy() {
			super();
		}

		/**
		 * Decodes as UTF-8, which the platform always supports, and then parses.
		 */
		public Policy(byte[] xml) throws TrustServiceException {
			try {
				String xmlStr = new String(xml, "utf-8");
				transFromXml(xmlStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (TrustServiceException e) {
				throw e;
			}
		}

		/**
		 * An unknown encoding name is reported as TrustServiceException.
		 */
		public Policy(byte[] xml, String encoding) throws TrustServiceException {
			try {
				String xmlStr = new String(xml, encoding);
				transFromXml(xmlStr);
			} catch (UnsupportedEncodingException e) {
				throw new TrustServiceException("不支持的编码，" + e.getMessage(), e);
			} catch (TrustServiceException e) {
				throw e;
			}
		}

		public Policy(String xml) throws TrustServiceException {
			try {
				transFromXml(xml);
			} catch (TrustServiceException e) {
				throw e;
			}
		}

		/**
		 * Returns null if String.getBytes rejects the encoding name after XmlUtilities has
		 * produced the text.
		 */
		public byte[] toBytes(String encoding) {
			String xmlStr = XmlUtilities.serialize(this, encoding);
			try {
				return xmlStr.getBytes(encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		public void transFromXml(String xml) throws TrustServiceException {
			try {
				// Unmarshals a separate instance, so this one is written only after parsing
				// succeeds.
				Policy policy = XmlUtilities.deserialize(Policy.class, xml);
				if (policy == null) {
					throw new Exception("数据格式不正确或数据为空");
				}
				// Each of the thirteen fields is copied by hand. A field added to the class must
				// also be added here, or parsing drops it.
				this.authoMode = policy.getAuthoMode();
				this.authResourceType = policy.getAuthResourceType();
				this.authTime = policy.getAuthTime();
				this.extend = policy.getExtend();
				this.notAfter = policy.getNotAfter();
				this.notBefore = policy.getNotBefore();
				this.objectId = policy.getObjectId();
				this.permitObject = policy.getPermitObject();
				this.permitSubject = policy.getPermitSubject();
				this.pmsId = policy.getPmsId();
				this.status = policy.getStatus();
				this.subjectId = policy.getSubjectId();
				this.subjectResourceType = policy.getSubjectResourceType();
			} catch (Exception ex) {
				throw new TrustServiceException("序列化请求数据错误，" + ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Lets JAXB create the temporary instance used by transFromXml.
	 */
	public Permission() {
	}

	/**
	 * JAXB writes a byte array as base64 text, so the nonce appears encoded in the XML.
	 */
	@XmlElement
	private byte[] nonce;

	/**
	 * Produces content wrapping one policy element per list entry, e.g. two entries give two
	 * policy children inside content.
	 */
	@XmlElementWrapper(name = "content")
	@XmlElement(name = "policy")
	private List<Policy> content = new ArrayList<Policy>();

	/**
	 * Errors are printed, not thrown. A bad document leaves nonce null and content as the empty
	 * list from its initializer.
	 */
	public Permission(byte[] xml) {
		try {
			String xmlStr = new String(xml, "utf-8");
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
	}

	public Permission(String xml) {
		try {
			transFromXml(xml);
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces content with the parsed instance's list rather than adding to the current one.
	 */
	public void transFromXml(String xml) throws TrustServiceException {
		try {
			Permission permission = XmlUtilities.deserialize(Permission.class,
					xml);
			if (permission == null) {
				throw new Exception("数据格式不正确或数据为空");
			}
			this.nonce = permission.getNonce();
			this.content = permission.getContent();
		} catch (Exception ex) {
			throw new TrustServiceException("序列化请求数据错误，" + ex.getMessage(), ex);
		}
	}

	public byte[] getNonce() {
		return nonce;
	}

	public void setNonce(byte[] nonce) {
		this.nonce = nonce;
	}

	/**
	 * Returns the live list, so a caller's changes alter this permission.
	 */
	public List<Policy> getContent() {
		return content;
	}

	public void setContent(List<Policy> content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the nonce bytes as numbers instead of the array identity.
		return "Permission [nonce=" + Arrays.toString(nonce) + ", content="
				+ content + "]";
	}

}
