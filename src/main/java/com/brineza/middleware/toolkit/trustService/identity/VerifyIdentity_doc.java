/*
 * Wraps the HTTP POST client in two entry points: one fetches a challenge, and the other verifies
 * a signed ticket against it, then either returns the user's rmsid or throws.
 */
package com.brineza.middleware.toolkit.trustService.identity;

import org.bouncycastle.util.encoders.Base64;

/**
 * 统一身份认证接口定义
 */
public class VerifyIdentity_doc {

	//获取认证挑战数接口
	public String getIdentityVerifyChallenge(){

		//远程服务地址，需要根据实际情况定义
		IdentityVerifyServiceClient_httpPost ivsc = new IdentityVerifyServiceClient_httpPost("http://identity.example:10318");
		
		return ivsc.generatorChallenge();
		
	}

	//该接口返回认证结果，并返回认证用户ID，若认证不通过应抛出异常
	public String loginViaIdentityVerifyService(String challenge, String signAndToken) throws Exception{

		//统一身份认证地址，需要根据实际情况定义
		IdentityVerifyServiceClient_httpPost ivsc = new IdentityVerifyServiceClient_httpPost("http://identity.example:10318/VerifyIdentityTicket");		
		
		VerifyIdTRet verifyIdTRet = ivsc.VerifyIdentityTicket(challenge, signAndToken, "应用标识");
		
		// The result element of the reply holds Base64 text, which is decoded and parsed as UTF-8
		// XML. If the post failed, verifyIdTRet is null and this line throws NullPointerException,
		// which still reaches the caller as an exception.
		VerifyIdentityTicketResult vitr = new VerifyIdentityTicketResult(Base64.decode(verifyIdTRet.getResult()));
		
		// Only 0 counts as success. Any other value throws with vitr's error text, which is null
		// for values other than 1, because transFromXml copies error only when result is 1.
		if(vitr.getResult() == 0)
		{			
			if(vitr.getUserinfo() == null || vitr.getUserinfo().getRmsid() == null)
			{
				throw new Exception("统一认证返回消息错误，不包含用户信息.");
			}
			
			return vitr.getUserinfo().getRmsid();			
		}
		else
		{
			throw new Exception(vitr.getError());
		}
	}
}
