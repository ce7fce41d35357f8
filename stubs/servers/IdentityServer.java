/*
 * Stand-in for the unified identity verification service (a sign-in service, not rebuilt here):
 * a plain server that lets the identity clients run. One address serves both forms:
 * - HTTP POST: an empty POST answers a new challenge as the body text; a POST to /VerifyIdentityTicket
 *   of a <verifyidentityticketreq> answers a <verifyidtret> document;
 * - SOAP 1.2: tns:GeneratorChallenge answers ns1:return; tns:VerifyIdentityTicket answers ns1:result
 *   and ns1:signature, or ns1:error.
 * The verdict is result 0 with userinfo whose rmsid is the ticket's text, when the challenge is one it
 * issued and has not used yet; result 1 with an error otherwise. Its signature key is made at start.
 * Start: IdentityServer PORT
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;

public class IdentityServer {
	private static final String SOAP_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"><env:Body>";
	private static final String SOAP_TAIL = "</env:Body></env:Envelope>";

	private final Set<String> issued = Collections.synchronizedSet(new HashSet<String>());
	private final SecureRandom random = new SecureRandom();
	private final KeyPair key;

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("identity stand-in on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException, GeneralSecurityException {
		IdentityServer service = new IdentityServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> StandIn.answer(exchange, service.handle(exchange)));
		server.start();
		return server;
	}

	IdentityServer() throws GeneralSecurityException {
		key = KeyPairGenerator.getInstance("EC").generateKeyPair();
	}

	String handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		boolean plain = exchange.getRequestURI().getPath().equals("/VerifyIdentityTicket");
		if (body.length == 0 && !plain) {
			return challenge();
		}
		Document request = StandIn.parse(body);
		if (request.getElementsByTagName("tns:GeneratorChallenge").getLength() > 0) {
			return SOAP_HEAD + "<ns1:GeneratorChallengeResponse xmlns:ns1=\"urn:verifyService\"><ns1:return>"
					+ challenge() + "</ns1:return></ns1:GeneratorChallengeResponse>" + SOAP_TAIL;
		}
		String[] verdict = verify(StandIn.text(request, "challenge"),
				StandIn.text(request, plain ? "identityticket" : "identityTicket"));
		if (plain) {
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><verifyidtret>" + element("", "result", verdict[0])
					+ element("", "signature", verdict[1]) + element("", "error", verdict[2]) + "</verifyidtret>";
		}
		return SOAP_HEAD + "<ns1:VerifyIdentityTicketResponse xmlns:ns1=\"urn:verifyService\">"
				+ element("ns1:", "result", verdict[0]) + element("ns1:", "signature", verdict[1])
				+ element("ns1:", "error", verdict[2]) + "</ns1:VerifyIdentityTicketResponse>" + SOAP_TAIL;
	}

	String challenge() {
		String challenge = new BigInteger(128, random).toString(16);
		issued.add(challenge);
		return challenge;
	}

	/**
	 * result (Base64 of a verifyidentityticketresult document), signature, error
	 */
	String[] verify(String challenge, String ticket) throws IOException {
		String result = "<?xml version=\"1.0\" encoding=\"utf-8\"?><verifyidentityticketresult version=\"1\">";
		String error = null;
		if (challenge == null || !issued.remove(challenge)) {
			error = "挑战数无效或已使用";
		} else if (ticket == null || ticket.isEmpty()) {
			error = "认证信息为空";
		}
		if (error != null) {
			result += "<result>1</result><error>" + error + "</error>";
		} else {
			result += "<result>0</result><time>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
					+ "</time><userinfo><rmsid>" + StringEscapeUtils.escapeXml(ticket) + "</rmsid></userinfo>";
		}
		byte[] resultBytes = (result + "</verifyidentityticketresult>").getBytes(StandardCharsets.UTF_8);
		String signature = null;
		if (error == null) {
			try {
				Signature signer = Signature.getInstance("SHA256withECDSA");
				signer.initSign(key.getPrivate());
				signer.update(resultBytes);
				signature = Base64.getEncoder().encodeToString(signer.sign());
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		return new String[] { Base64.getEncoder().encodeToString(resultBytes), signature, error };
	}

	static String element(String prefix, String name, String value) {
		return value == null ? "" : "<" + prefix + name + ">" + value + "</" + prefix + name + ">";
	}
}
