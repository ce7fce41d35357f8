/*
 * Stand-in for the authorization service, which can't be had here: answers POST /pa/check.
 * It reads the form field request (<request> with pepId, subjectId, objectId), looks the pair up
 * in a grants file (one "subjectId objectId" a line) and answers a <response> document: status 0
 * with a resource whose content is a <policy> document, or status 1 with a failReason.
 * Start: AuthorizationServer PORT GRANTS_FILE
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;

public class AuthorizationServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("authorization stand-in on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port, String grantsFile) throws IOException {
		Set<String> grants = new HashSet<String>();
		for (String line : Files.readAllLines(Paths.get(grantsFile), StandardCharsets.UTF_8)) {
			String[] pair = line.trim().split("\\s+");
			if (pair.length == 2 && !line.startsWith("#")) {
				grants.add(pair[0] + " " + pair[1]);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/pa/check", exchange -> StandIn.answer(exchange, check(exchange, grants)));
		server.start();
		return server;
	}

	static String check(HttpExchange exchange, Set<String> grants) throws IOException {
		String subjectId;
		String objectId;
		try {
			Document request = StandIn.parse(StandIn.formField(exchange.getRequestBody().readAllBytes(), "request")
					.getBytes(StandardCharsets.UTF_8));
			subjectId = StandIn.text(request, "subjectId");
			objectId = StandIn.text(request, "objectId");
		} catch (IOException e) {
			return response(1, e.getMessage(), null);
		}
		if (!grants.contains(subjectId + " " + objectId)) {
			return response(1, "主体" + subjectId + "无权访问客体" + objectId, null);
		}
		String policy = "<?xml version=\"1.0\" encoding=\"utf-8\"?><policy><status>0</status>"
				+ "<pmsId>" + UUID.randomUUID() + "</pmsId>"
				+ "<subjectId>" + StringEscapeUtils.escapeXml(subjectId) + "</subjectId>"
				+ "<objectId>" + StringEscapeUtils.escapeXml(objectId) + "</objectId>"
				+ "<authTime>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</authTime></policy>";
		return response(0, null, policy);
	}

	static String response(int status, String failReason, String policy) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><status>")
				.append(status).append("</status>");
		if (failReason != null) {
			xml.append("<failReason>").append(StringEscapeUtils.escapeXml(failReason)).append("</failReason>");
		}
		if (policy != null) {
			xml.append("<resource><content>")
					.append(Base64.getEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)))
					.append("</content></resource>");
		}
		return xml.append("</response>").toString();
	}
}
