/*
 * Holds one timestamp token's details as plain Java values. The constructor reads the serial
 * number, imprint algorithm OID and digest, generation time, signer serial and optional TSA name
 * from a Bouncy Castle TimeStampToken. It also keeps the token's DER encoding, which
 * TimestampClient.verify later sends back to the server. Getters and setters hand out and store
 * the byte arrays directly, so callers share them. The constructor does not fill
 * hashAlgorithmName, certificate, signedData or signature; only their setters do.
 */
package com.brineza.middleware.toolkit.trustService.timestamp;

import org.bouncycastle.tsp.TimeStampToken;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class Timestamp {
	/**
	 * Lowercase hexadecimal text, not decimal: a serial of 255 is stored as "ff".
	 */
	private String SerialNumber;
	private String hashAlgorithmName;
	/**
	 * Dotted OID string copied from the token's message imprint, so it reflects what the server
	 * signed, not what the caller asked for.
	 */
	private String hashAlgorithmOid;
	private byte[] hashedMessage;
	private Date issueTime;

	private String issuerSerialNumber;
	private String issuerSubject;
	/**
	 * Complete DER-encoded token. This is the byte array the verify call posts to the server.
	 */
	private byte[] timestampToken;
	private byte[] certificate;
	private byte[] signedData;
	private byte[] signature;

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	public String getHashAlgorithmName() {
		return hashAlgorithmName;
	}

	public void setHashAlgorithmName(String hashAlgorithmName) {
		this.hashAlgorithmName = hashAlgorithmName;
	}

	public String getHashAlgorithmOid() {
		return hashAlgorithmOid;
	}

	public void setHashAlgorithmOid(String hashAlgorithmOid) {
		this.hashAlgorithmOid = hashAlgorithmOid;
	}

	public byte[] getHashedMessage() {
		return hashedMessage;
	}

	public void setHashedMessage(byte[] hashedMessage) {
		this.hashedMessage = hashedMessage;
	}

	public Date getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}

	public String getIssuerSerialNumber() {
		return issuerSerialNumber;
	}

	public void setIssuerSerialNumber(String issuerSerialNumber) {
		this.issuerSerialNumber = issuerSerialNumber;
	}

	public String getIssuerSubject() {
		return issuerSubject;
	}

	public void setIssuerSubject(String issuerSubject) {
		this.issuerSubject = issuerSubject;
	}

	public byte[] getTimestampToken() {
		return timestampToken;
	}

	public void setTimestampToken(byte[] timestampToken) {
		this.timestampToken = timestampToken;
	}

	public byte[] getCertificate() {
		return certificate;
	}

	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}

	public byte[] getSignedData() {
		return signedData;
	}

	public void setSignedData(byte[] signedData) {
		this.signedData = signedData;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each byte as a signed decimal, so a token of about a thousand
		// bytes makes a very long string.
		return "Timestamp [SerialNumber=" + SerialNumber
				+ ", hashAlgorithmName=" + hashAlgorithmName
				+ ", hashAlgorithmOid=" + hashAlgorithmOid + ", hashedMessage="
				+ Arrays.toString(hashedMessage) + ", issueTime=" + issueTime
				+ ", issuerSerialNumber=" + issuerSerialNumber
				+ ", issuerSubject=" + issuerSubject + ", timestampToken="
				+ Arrays.toString(timestampToken) + ", certificate="
				+ Arrays.toString(certificate) + ", signedData="
				+ Arrays.toString(signedData) + ", signature="
				+ Arrays.toString(signature) + "]";
	}

	public Timestamp(TimeStampToken timeStampToken) {
		super();
		this.SerialNumber = timeStampToken.getTimeStampInfo()
				.getSerialNumber().toString(16);
		
		this.hashAlgorithmOid = timeStampToken.getTimeStampInfo().getMessageImprintAlgOID().getId();
		this.hashedMessage = timeStampToken.getTimeStampInfo().getMessageImprintDigest();
		this.issueTime = timeStampToken.getTimeStampInfo().getGenTime();
		// Serial number of the signing certificate as the SignerId reports it, also in hex, e.g.
		// 4096 becomes "1000".
		this.issuerSerialNumber = timeStampToken.getSID().getSerialNumber().toString(16);
		// the TSA name is optional in a timestamp
		this.issuerSubject = timeStampToken.getTimeStampInfo().getTsa() == null ? null
				: timeStampToken.getTimeStampInfo().getTsa().getName().toString();
		// If encoding fails, the stack trace is printed and timestampToken stays null while the
		// fields above remain set.
		try {
			this.timestampToken = timeStampToken.getEncoded();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}

}
