/*
 * Adapts a device signing call to BouncyCastle's ContentSigner. The caller writes the bytes to
 * sign into the stream from getOutputStream. getSignature then opens a fresh device session, signs
 * what getData returns with key usage 1, and closes the session. The stream field is created once
 * per instance and is never reset here.
 */
package com.brineza.middleware.toolkit.cryptography.cipher.signer;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.RuntimeOperatorException;
import com.brineza.jseapi.JseException;
import com.brineza.jseapi.device.BaseInterface;
import com.brineza.jseapi.device.InterProvider;
import com.brineza.security.exception.BrinezaCryptographyException;
import com.brineza.security.util.BaseOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class SimpleSigner implements ContentSigner {
	private int keyUsageOfSigning = 1;
	private OutputStream stream = new BaseOutputStream();

	/**
	 * The builder places this fixed OID into the signed structure. Changing it changes what
	 * verifiers expect, not how the device signs.
	 */
	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return AlgorithmIdentifier
				.getInstance("1.2.156.197.1.1000.11");
	}

	public OutputStream getOutputStream() {
		return stream;
	}

	public byte[] getSignature() {
		BaseInterface inter = null;
		try {
			inter = InterProvider.createInstanse();
			inter.initialize();
			inter.openDevice(3);
			inter.loginDevice(System.getProperty("device.pin", "11111111").getBytes());
			// Any failure, login included, surfaces as RuntimeOperatorException, because
			// ContentSigner.getSignature cannot throw checked exceptions.
			return inter.signature_withKeyType(
					keyUsageOfSigning, getData());
		} catch (Exception e) {
			throw new RuntimeOperatorException("Device signing failed: " + e.getMessage(), e);
		} finally {
			// Cleanup errors are only printed, so they never replace the returned signature or the
			// exception already being thrown.
			try {
				if (inter != null) {
					inter.closeDevice();
					inter.finaliz();
				}
			} catch (JseException e) {
				e.printStackTrace();
			}
		}
	}

	public byte[] getData() {
		OutputStream stream = getOutputStream();
		if (stream != null) {
			// The cast holds only because getOutputStream returns the BaseOutputStream created
			// with the field.
			return ((BaseOutputStream) stream).getData();
		}
		return null;
	}

	public SimpleSigner setData(byte[] data)
			throws BrinezaCryptographyException, IOException {
		// Writes to the same stream the builder writes into, so data given here reaches getData
		// the same way builder output does.
		getOutputStream().write(data);
		return this;
	}

}
