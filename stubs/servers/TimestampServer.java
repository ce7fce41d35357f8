/*
 * Stand-in for the timestamp authority, which can't be had here. The real work is BouncyCastle's
 * tsp package; the key pair and a self-signed TSA certificate (critical extended key usage
 * timeStamping) are made at start.
 * - application/timestamp-query: an RFC 3161 TimeStampReq, answered with a TimeStampResp;
 * - application/timestamp-verify: the hashed message followed by the token (query tsq_length and
 *   tsr_length), answered with <verifyresult>: statusCode 00, or another code and an errorString.
 * start(port, false) leaves the optional TSA name out of the tokens, as many authorities do.
 * Start: TimestampServer PORT
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.apache.commons.lang.StringEscapeUtils;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

public class TimestampServer {
	private static final X500Name TSA = new X500Name("CN=Timestamp Stand-in,O=Security");

	private final X509CertificateHolder certificate;
	private final TimeStampResponseGenerator generator;
	private final AtomicLong serial = new AtomicLong();

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("timestamp stand-in on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws Exception {
		return start(port, true);
	}

	public static HttpServer start(int port, boolean named) throws Exception {
		TimestampServer tsa = new TimestampServer(named);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> tsa.handle(exchange));
		server.start();
		return server;
	}

	/**
	 * Each construction makes a new EC key and self-signed certificate, so unlike an authority
	 * whose certificate persists across restarts, a token issued before a restart fails verify
	 * here with code 01.
	 */
	TimestampServer(boolean named) throws Exception {
		KeyPair key = KeyPairGenerator.getInstance("EC").generateKeyPair();
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(key.getPrivate());
		long now = System.currentTimeMillis();
		certificate = new JcaX509v3CertificateBuilder(TSA, BigInteger.valueOf(now), new Date(now - 60000L),
				new Date(now + 365L * 24 * 3600 * 1000), TSA, key.getPublic())
				.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
				.build(signer);
		DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
		TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
				new JcaSignerInfoGeneratorBuilder(digests).build(signer, certificate),
				digests.get(new AlgorithmIdentifier(TSPAlgorithms.SHA1)),
				new ASN1ObjectIdentifier("1.2.3.4.1"));
		if (named) {
			tokens.setTSA(new GeneralName(TSA));
		}
		tokens.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
		generator = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);
	}

	void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		try {
			if ("application/timestamp-verify".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
				StandIn.answer(exchange, verify(body, exchange.getRequestURI().getQuery()));
			} else {
				// Serial numbers restart at 1 with every start, whereas RFC 3161 requires each
				// token serial of a TSA to be unique; a body that does not parse as a TimeStampReq
				// throws here instead of being answered with a rejection TimeStampResp.
				byte[] response = generator.generate(new TimeStampRequest(body),
						BigInteger.valueOf(serial.incrementAndGet()), new Date()).getEncoded();
				StandIn.answer(exchange, "application/timestamp-reply", response);
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	String verify(byte[] body, String query) {
		int messageLength = Integer.parseInt(query.replaceAll(".*tsq_length=(\\d+).*", "$1"));
		byte[] message = Arrays.copyOfRange(body, 0, messageLength);
		String code = "00";
		String error = "";
		try {
			TimeStampToken token = new TimeStampToken(new CMSSignedData(Arrays.copyOfRange(body, messageLength, body.length)));
			token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(certificate));
			if (!Arrays.equals(message, token.getTimeStampInfo().getMessageImprintDigest())) {
				code = "02";
				error = "message imprint does not match";
			}
		} catch (Exception e) {
			code = "01";
			error = "token invalid: " + e.getMessage();
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><verifyresult><statusCode>" + code + "</statusCode><errorString>"
				+ StringEscapeUtils.escapeXml(error) + "</errorString></verifyresult>";
	}
}
