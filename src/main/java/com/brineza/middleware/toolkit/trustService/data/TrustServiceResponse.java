/*
 * Carries a service result, an integer status plus a failure reason, as a result XML element.
 * Constructors either set the values directly or parse XML through transFromXml, which
 * deserializes a fresh instance and copies both fields in. toBytes serializes back through
 * XmlUtilities.
 */
package com.brineza.middleware.toolkit.trustService.data;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.utilities.XmlUtilities;

import java.io.UnsupportedEncodingException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 服务响应
 */
@XmlRootElement(name="result")
@XmlAccessorType(XmlAccessType.FIELD)
public class TrustServiceResponse
{
	/**
	 * The status defaults to 0 when no value is set.
	 */
	@XmlElement(name="status")
	private int status;
	/**
	 * Empty by default, so the no-arg and status-only constructors give a non-null reason, while
	 * the two-argument constructor stores what it is given, null included.
	 */
	@XmlElement
	private String failReason = "";
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getFailReason() {
		return failReason;
	}
	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
	public TrustServiceResponse(int status, String failReason) {
		this.status = status;
		this.failReason = failReason;
	}
	public TrustServiceResponse(int status) {
		this.status = status;
	}
	public TrustServiceResponse(){}
	public TrustServiceResponse(String xml) throws TrustServiceException{
		try {
			transFromXml(xml);
		} catch (TrustServiceException e) {
			throw e;
		}
	}
	/**
	 * Decodes as UTF-8; a parse error reaches the caller as a TrustServiceException.
	 */
	public TrustServiceResponse(byte[] xml) throws TrustServiceException{
		String xmlStr;
		try {
			xmlStr = new String(xml,"utf-8");
			try {
				transFromXml(xmlStr);
			} catch (TrustServiceException e) {
				throw e;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Charset failures are wrapped in TrustServiceException, while parse errors pass out of the
	 * inner catch unchanged.
	 */
	public TrustServiceResponse(byte[] xml,String encoding) throws TrustServiceException{
		String xmlStr;
		try {
			xmlStr = new String(xml,encoding);
			try {
				transFromXml(xmlStr);
			} catch (TrustServiceException e) {
				throw e;
			}
		} catch (UnsupportedEncodingException e) {
			throw new TrustServiceException("不支持的编码，" + e.getMessage(), e);
		}
	}
	
	
	/**
	 * One encoding name drives both serializing and getBytes.
	 */
	public byte[] toBytes(String encoding){
		String xmlStr = XmlUtilities.serialize(this, encoding);
		try {
			return xmlStr.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Public, so an existing response can be refilled. It reads the parsed instance's private
	 * fields directly, and a null parse result is raised as an exception so callers see one
	 * TrustServiceException either way.
	 */
	public void transFromXml(String xml) throws TrustServiceException{
		try {
			TrustServiceResponse tsr = XmlUtilities.deserialize(TrustServiceResponse.class, xml);
			if(tsr==null){
				throw new Exception("数据格式不正确或数据为空");
			}
			this.status = tsr.status;
			this.failReason = tsr.failReason;
		} catch (Exception ex) {
			throw new TrustServiceException("序列化响应数据错误，" + ex.getMessage(), ex);
		} 
	}
}
