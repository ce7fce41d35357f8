/*
 * Builds a PKCS#10 certificate signing request for a key pair held on the device behind
 * BaseInterface, and writes its ASN.1 encoding to a file. genP10 opens device slot 3, logs in and
 * exports public key 1. BouncyCastle then builds the request with SimpleSigner, which opens its
 * own device session to sign. The finally block closes and finalizes the device whichever step
 * fails.
 */
package com.brineza.middleware.toolkit.certificate.pkcs;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import com.brineza.jseapi.JseException;
import com.brineza.jseapi.device.BaseInterface;
import com.brineza.jseapi.device.InterProvider;
import com.brineza.middleware.toolkit.cryptography.cipher.signer.SimpleSigner;
import com.brineza.security.cryptography.PublicKeyFactory;
import com.brineza.security.exception.BrinezaCryptographyException;
import com.brineza.utilities.FileUtilities;

import java.io.IOException;

public class Pkcs10Request {

	public static void genP10(String path, String dn)
			throws JseException, BrinezaCryptographyException, IOException {

		BaseInterface inter = InterProvider.createInstanse();

		try {
			inter.initialize();
			inter.openDevice(3);
			// PIN from the system property device.pin
			inter.loginDevice(System.getProperty("device.pin", "11111111").getBytes());

			// dn is parsed as an X.500 string such as CN=test,O=org, so a malformed value throws
			// here, before anything is signed.
			X500Name subject = new X500Name(dn);
			SimpleSigner s = new SimpleSigner();

			PublicKeyFactory keyfactory = new PublicKeyFactory();

			// key index 1 holds the signing key pair
			PKCS10CertificationRequestBuilder requestBuilder = new JcaPKCS10CertificationRequestBuilder(
					subject, keyfactory.CreatePublicKey(inter.exportPubkey(
							1).getData()));
			// build writes the request info into the signer's stream and then calls getSignature,
			// so signing happens here while this method's own session is still open.
			PKCS10CertificationRequest req1 = requestBuilder.build(s);
			byte[] reqbyte = req1.getEncoded();

			FileUtilities.write(path, reqbyte);
		} finally {
			inter.closeDevice();
			inter.finaliz();
		}
	}

}
