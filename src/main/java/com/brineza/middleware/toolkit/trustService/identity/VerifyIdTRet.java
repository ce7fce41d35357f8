/*
 * JAXB-bound return value of identity verification, under the root verifyidtret. It only carries
 * three strings through get and set: result, which is a Base64-encoded VerifyIdentityTicketResult
 * document, the signature, and any error text.
 */
package com.brineza.middleware.toolkit.trustService.identity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 认证接口返回值
 */
@XmlRootElement(name = "verifyidtret")
@XmlAccessorType(XmlAccessType.FIELD)
public class VerifyIdTRet {
	// 认证结果，VerifyIdentityTicketResult文档的Base64编码
	@XmlElement
	private String result;

	// 签名值
	@XmlElement
	private String signature;

	// 错误信息
	@XmlElement
	private String error;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
