/*
 * Supplies two callbacks that print a received message's signature content as UTF-8. It also has
 * tests that register them by method name on a port-9003 service running on its own thread. The
 * tests then sleep 100000000 ms, about 27.8 hours, so the listener stays up for requests sent by
 * hand.
 */
package com.brineza.middleware.toolkit.trustService.httpPost;

import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessage;

import java.io.UnsupportedEncodingException;

import org.junit.Test;

public class TestClass1 {
	
	public void processMessage(TrustServiceMessage tsm){
		System.out.println("processmsg1");
		try {
			System.out.println("signaturecontent:"+new String(tsm.getSignatureContent(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void processMessage2(Integer num,TrustServiceMessage tsm){
		System.out.println("processmsg2");
		System.out.println("num:"+num);
		try {
			System.out.println("signaturecontent:"+new String(tsm.getSignatureContent(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	
	@Test
	public void testProcessmsg1() {
		HttpPostService hps = new HttpPostService(9003);
		TestClass1 tc1 = new TestClass1();
		hps.addEvent(tc1, "processMessage");
		Thread td1 = new Thread(hps);
		td1.start();

		try {
			Thread.sleep(100000000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Test
	public void testProcessmsg2() {
		HttpPostService hps = new HttpPostService(9003);
		TestClass1 tc1 = new TestClass1();
		hps.addEvent(tc1, "processMessage");
		// Registered with one extra argument, 1; the method declares an Integer before the
		// message.
		hps.addEvent(tc1, "processMessage2",1);
		Thread td1 = new Thread(hps);
		td1.start();

		try {
			Thread.sleep(100000000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached only after the long sleep ends.
		hps.stop();
	}
}
