/*
 * Runs a receiver that prints the resources of each incoming trust-service message. main builds an
 * HttpPostService on the port given as the first argument, or 9003, registers printResources on a
 * new instance by name, and calls listen. For each message, the signature content is parsed and
 * every resource in it is printed.
 */
package com.brineza.middleware.toolkit.example;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.middleware.toolkit.trustService.data.SignatureContent;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessage;
import com.brineza.middleware.toolkit.trustService.httpPost.HttpPostService;
import com.brineza.middleware.toolkit.trustService.resource.Resource;

/**
 * 示例：在指定端口（默认9003）接收信任服务消息，打印每条消息中的资源，直到进程被停止
 */
public class ReceiveMessages {

	public void printResources(TrustServiceMessage tsm) throws TrustServiceException {
		SignatureContent sc = new SignatureContent(tsm.getSignatureContent());
		for (Resource resource : sc.getContent().getResources().getResourceList()) {
			System.out.println(resource);
		}
	}

	public static void main(String[] args) {
		// A first argument that is not a number makes parseInt throw NumberFormatException before
		// any service is created.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9003;
		HttpPostService service = new HttpPostService(port);
		service.addEvent(new ReceiveMessages(), "printResources");
		service.listen();
	}
}
