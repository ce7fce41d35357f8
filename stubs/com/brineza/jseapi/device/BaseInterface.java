/*
 * Stand-in for the crypto device (a USB key or card): a plain software device, no hardware.
 * Key index 1 is the signing key pair, EC P-256 with SHA256withECDSA, the same for every
 * instance in one JVM; the PIN is 11111111.
 */
package com.brineza.jseapi.device;

import com.brineza.jseapi.JseException;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

public class BaseInterface {

	private static final byte[] PIN = "11111111".getBytes();

	private static KeyPair signingKey;

	private boolean loggedIn;

	public static class KeyData {
		private final byte[] data;

		KeyData(byte[] data) {
			this.data = data;
		}

		public byte[] getData() {
			return data;
		}
	}

	public void initialize() throws JseException {
	}

	public void openDevice(int type) throws JseException {
	}

	public void loginDevice(byte[] pin) throws JseException {
		if (!Arrays.equals(PIN, pin)) {
			throw new JseException("PIN错误");
		}
		loggedIn = true;
	}

	public KeyData exportPubkey(int keyIndex) throws JseException {
		return new KeyData(key(keyIndex).getPublic().getEncoded());
	}

	public byte[] signature_withKeyType(int keyIndex, byte[] data) throws JseException {
		if (!loggedIn) {
			throw new JseException("设备未登录");
		}
		try {
			Signature signature = Signature.getInstance("SHA256withECDSA");
			signature.initSign(key(keyIndex).getPrivate());
			signature.update(data);
			return signature.sign();
		} catch (GeneralSecurityException e) {
			throw new JseException("签名失败", e);
		}
	}

	public void closeDevice() throws JseException {
		loggedIn = false;
	}

	public void finaliz() throws JseException {
	}

	private static synchronized KeyPair key(int keyIndex) throws JseException {
		if (keyIndex != 1) {
			throw new JseException("密钥索引不存在: " + keyIndex);
		}
		if (signingKey == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
				generator.initialize(new ECGenParameterSpec("secp256r1"));
				signingKey = generator.generateKeyPair();
			} catch (GeneralSecurityException e) {
				throw new JseException("生成密钥失败", e);
			}
		}
		return signingKey;
	}
}
