/*
 * Stand-in for the maker's PublicKeyFactory (not served anywhere): hands the work on to BouncyCastle.
 */
package com.brineza.security.cryptography;

import com.brineza.security.exception.BrinezaCryptographyException;

import java.security.PublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

public class PublicKeyFactory {

	/**
	 * 由X.509 SubjectPublicKeyInfo编码生成公钥
	 */
	public PublicKey CreatePublicKey(byte[] encoded) throws BrinezaCryptographyException {
		try {
			return new JcaPEMKeyConverter().setProvider(new BouncyCastleProvider()).getPublicKey(SubjectPublicKeyInfo.getInstance(encoded));
		} catch (Exception e) {
			throw new BrinezaCryptographyException("公钥格式不正确", e);
		}
	}
}
