/*
 * Checks that PKCS#10 request generation and SimpleSigner both sign with device key index 1. Every
 * signature is verified with SHA256withECDSA against the public key exported from the device. The
 * generated request file is also checked for its subject, public key and signature algorithm id. A
 * wrong device.pin system property must make both operations fail.
 */
package com.brineza.middleware.toolkit.certificate.pkcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.brineza.jseapi.JseException;
import com.brineza.jseapi.device.InterProvider;
import com.brineza.middleware.toolkit.cryptography.cipher.signer.SimpleSigner;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.RuntimeOperatorException;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.Test;

public class Pkcs10RequestDeviceTest {

	/**
	 * The exported bytes are an X.509 SubjectPublicKeyInfo, so they feed X509EncodedKeySpec
	 * directly and can be compared byte for byte with the request's encoded key info.
	 */
	static byte[] devicePublicKey() throws Exception {
		return InterProvider.createInstanse().exportPubkey(1).getData();
	}

	static boolean verifies(byte[] data, byte[] signature) throws Exception {
		PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(devicePublicKey()));
		Signature verifier = Signature.getInstance("SHA256withECDSA");
		verifier.initVerify(key);
		verifier.update(data);
		return verifier.verify(signature);
	}

	@Test
	public void genP10WritesSignedRequest() throws Exception {
		File file = File.createTempFile("req", ".p10");
		file.deleteOnExit();
		String dn = "CN=Zhang San,O=Security,C=CN";
		Pkcs10Request.genP10(file.getPath(), dn);

		PKCS10CertificationRequest request = new PKCS10CertificationRequest(Files.readAllBytes(file.toPath()));
		assertEquals(new X500Name(dn), request.getSubject());
		assertArrayEquals(devicePublicKey(), request.getSubjectPublicKeyInfo().getEncoded());
		assertEquals("1.2.156.197.1.1000.11", request.getSignatureAlgorithm().getAlgorithm().getId());
		// The request's signature covers the DER encoding of its CertificationRequestInfo, so that
		// is what gets verified, not the bytes of the whole file.
		assertTrue(verifies(request.toASN1Structure().getCertificationRequestInfo().getEncoded(), request.getSignature()));
	}

	@Test
	public void simpleSignerSignsOnDevice() throws Exception {
		byte[] data = "data to sign".getBytes("utf-8");
		assertTrue(verifies(data, new SimpleSigner().setData(data).getSignature()));
	}

	/** 设备PIN取自系统属性device.pin */
	@Test
	public void devicePinFromSetting() throws Exception {
		// The property is set before the calls and cleared in finally, so later tests in the same
		// JVM see no stray PIN. With this PIN, genP10 must fail with JseException and SimpleSigner
		// with RuntimeOperatorException.
		System.setProperty("device.pin", "00000000");
		try {
			assertThrows(JseException.class, () -> Pkcs10Request.genP10("unused.p10", "CN=Zhang San"));
			assertThrows(RuntimeOperatorException.class, () -> new SimpleSigner().setData(new byte[] { 1 }).getSignature());
		} finally {
			System.clearProperty("device.pin");
		}
	}
}
