/*
 * Maps the verification result XML, with root element verifyidentityticketresult, onto fields
 * through JAXB field access, with nested Userinfo, Gatewayinfo and Signature types for the child
 * elements. The non-default constructors take the document as bytes or as a string and pass it to
 * transFromXml. That method deserializes a second instance with XmlUtilities and copies its fields
 * into this one. What gets copied depends on result: a value of 1 brings only the error text, and
 * any other value brings the signature, time, gateway, user and version data. Parse failures reach
 * the caller as a TrustServiceException.
 */
package com.brineza.middleware.toolkit.trustService.identity;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.utilities.XmlUtilities;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 认证结果
 */
@XmlRootElement(name = "verifyidentityticketresult")
@XmlAccessorType(XmlAccessType.FIELD)
public class VerifyIdentityTicketResult
{
	// 版本
	@XmlAttribute
	private int version;

	// 认证结果 0：认证成功 1：认证失败
	@XmlElement
	private int result;

	// 错误提示
	@XmlElement
	private String error;

	// 认证时间
	@XmlElement
	private String time;

	// 用户信息
	@XmlElement
	private Userinfo userinfo;

	// 网关信息
	@XmlElement
	private Gatewayinfo gatewayinfo;

	// 签名信息

	@XmlElement
	private Signature signature;

	public int getVersion() {
		return this.version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getResult() {
		return this.result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getError() {
		return this.error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getTime() {
		return this.time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Userinfo getUserinfo() {
		return this.userinfo;
	}

	public void setUserinfo(Userinfo userinfo) {
		this.userinfo = userinfo;
	}

	public Gatewayinfo getGatewayinfo() {
		return this.gatewayinfo;
	}

	public void setGatewayinfo(Gatewayinfo gatewayinfo) {
		this.gatewayinfo = gatewayinfo;
	}

	public Signature getSignature() {
		return this.signature;
	}

	public void setSignature(Signature signature) {
		this.signature = signature;
	}

	/**
	 * JAXB needs this no-argument constructor to create instances while deserializing; it leaves
	 * every field at its default.
	 */
	public VerifyIdentityTicketResult() {

	}
	
	/**
	 * The bytes are decoded as UTF-8 before parsing. UTF-8 is always available in Java, so the
	 * UnsupportedEncodingException branch only prints the trace and leaves the object empty
	 * instead of rethrowing.
	 */
	public VerifyIdentityTicketResult(byte[] xml) throws TrustServiceException {
		try {
			String xmlStr = new String(xml, "utf-8");
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (TrustServiceException e) {
			throw e;
		}
	}
	
	/**
	 * This works like the UTF-8 constructor but with a charset chosen by the caller. An unknown
	 * charset name is wrapped in a TrustServiceException that keeps the original as its cause.
	 */
	public VerifyIdentityTicketResult(byte[] xml, String encoding) throws TrustServiceException {
		try {
			String xmlStr = new String(xml, encoding);
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			throw new TrustServiceException("不支持的编码，" + e.getMessage(), e);
		}
		catch (TrustServiceException e) {
			throw e;
		}
	}

	public VerifyIdentityTicketResult(String xml) throws TrustServiceException {

		try {
			transFromXml(xml);
		} catch (TrustServiceException e) {
			throw e;
		}

	}

	/**
	 * JAXB always builds a new object, so the document is deserialized into a separate instance
	 * whose fields are then copied into this one; that is how the constructors fill themselves.
	 */
	private void transFromXml(String xml) throws TrustServiceException {
		try {
			VerifyIdentityTicketResult verifyIdentityTicketResult = XmlUtilities.deserialize(
					VerifyIdentityTicketResult.class, xml);
						
			if (verifyIdentityTicketResult != null) {
				result = verifyIdentityTicketResult.getResult();
				// result decides which fields are kept. For 1, only error is copied and everything
				// else keeps its default (version 0, other fields null). For 0 or any other
				// number, error stays null and the success fields are copied. Example: a document
				// with result 2 and an error element yields an object whose getError() is null.
				if (getResult() == 1)
					error = verifyIdentityTicketResult.getError();
				else {
					signature = verifyIdentityTicketResult.getSignature();
					time = verifyIdentityTicketResult.getTime();
					gatewayinfo = verifyIdentityTicketResult.getGatewayinfo();
					userinfo = verifyIdentityTicketResult.getUserinfo();
					version = verifyIdentityTicketResult.getVersion();
				}
			} else {
				// A null from deserialize is turned into an exception here, so the catch below
				// reports it the same way as a parse error: as a TrustServiceException whose
				// message ends with this text.
				throw new Exception("数据格式不正确或数据为空");
			}
		} catch (Exception ex) {
			// This catches everything, including the exception thrown just above, and wraps it
			// with the original as its cause.
			throw new TrustServiceException("序列化请求数据错误，" + ex.getMessage(), ex);
		}
	}

	@Override
	public String toString() {
		// Nested objects are printed through their own toString methods, so the user and gateway
		// certificates appear as lists of byte values.
		return "VerifyIdentityTicketResult [version=" + this.version
				+ ", result=" + this.result + ", error=" + this.error
				+ ", time=" + this.time + ", userinfo=" + this.userinfo
				+ ", gatewayinfo=" + this.gatewayinfo + ", signature="
				+ this.signature + "]";
	}

	/**
	 * Bound to the userinfo child element. Its fields are public and bound directly by field
	 * access. cert is a byte array, which JAXB reads and writes as base64 text.
	 */
	@XmlRootElement(name = "userinfo")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Userinfo {
		@XmlElement
		public String rmsid; //用户标识

		@XmlElement
		public String name; //用户名

		@XmlElement
		public byte[] cert; //用户证书

		@XmlElement
		public String address; //用户地址

		@XmlElement
		public String appaccount;  //应用系统账户名

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return this.address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getRmsid() {
			return this.rmsid;
		}

		public void setRmsid(String rmsid) {
			this.rmsid = rmsid;
		}

		public String getAppaccount() {
			return this.appaccount;
		}

		public void setAppaccount(String appaccount) {
			this.appaccount = appaccount;
		}

		public byte[] getCert() {
			return this.cert;
		}

		public void setCert(byte[] cert) {
			this.cert = cert;
		}

		@Override
		public String toString() {
			// Arrays.toString prints cert as its byte values, since a plain array would print only
			// its type and identity hash.
			return "Userinfo [rmsid=" + this.rmsid + ", name=" + this.name
					+ ", cert=" + Arrays.toString(this.cert) + ", address="
					+ this.address + ", appaccount=" + this.appaccount + "]";
		}

	}

	/**
	 * Bound to the gatewayinfo child element, the same way as Userinfo: a name, a base64-encoded
	 * cert and an address.
	 */
	@XmlRootElement(name = "gatewayinfo")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Gatewayinfo {
		@XmlElement
		public String name;

		@XmlElement
		public byte[] cert;

		@XmlElement
		public String address;

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public byte[] getCert() {
			return this.cert;
		}

		public void setCert(byte[] cert) {
			this.cert = cert;
		}

		public String getAddress() {
			return this.address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		@Override
		public String toString() {
			return "Gatewayinfo [name=" + this.name + ", cert="
					+ Arrays.toString(this.cert) + ", address=" + this.address
					+ "]";
		}

	}

	@XmlRootElement(name = "signature")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Signature {
		@XmlAttribute
		public String oid;

		@XmlAttribute
		public String desc;

		public String getOid() {
			return this.oid;
		}

		public void setOid(String oid) {
			this.oid = oid;
		}

		public String getDesc() {
			return this.desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		@Override
		public String toString() {
			return "Signature [oid=" + this.oid + ", desc=" + this.desc + "]";
		}
	}
}
