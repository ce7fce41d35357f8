/*
 * Repeats TestClass1's registration tests with empty callbacks, so each request produces only the
 * service's own console output and its response.
 */
package com.brineza.middleware.toolkit.trustService.httpPost;

import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessage;

import org.junit.Test;

public class TestClass1_doc {
	
	/**
	 * 空实现，仅作为事件回调方法注册
	 * @param tsm
	 */
	public void processMessage(TrustServiceMessage tsm){
	}

	/**
	 * Also empty; it is registered below with the extra argument 1, which matches its Integer
	 * parameter.
	 */
	public void processMessage2(Integer num,TrustServiceMessage tsm){
	}
	
	@Test
	public void testProcessmsg1() {
		HttpPostService hps = new HttpPostService(9003);
		TestClass1_doc tc1 = new TestClass1_doc();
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
		TestClass1_doc tc1 = new TestClass1_doc();
		hps.addEvent(tc1, "processMessage");
		hps.addEvent(tc1, "processMessage2",1);
		Thread td1 = new Thread(hps);
		td1.start();

		try {
			Thread.sleep(100000000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached only after the 100000000 ms sleep.
		hps.stop();
	}

}
