/*
 * Starts HttpPostService on port 9003, either on the calling thread, where listen blocks with
 * nothing to stop it, or on a new thread that stop ends after ten seconds.
 */
package com.brineza.middleware.toolkit.trustService.httpPost;

import org.junit.Test;

public class HttpPostServiceTest {

	/**
	 * 调用listen方法，在主线程中持续监听
	 */
	@Test
	public void testService() {
		HttpPostService hps = new HttpPostService(9003);
		hps.listen();
	}

	/**
	 * 在子线程中监听，10秒后通过stop方法关闭serverSocket
	 */
	@Test
	public void testService_Thread() {
		final HttpPostService hps = new HttpPostService(9003);
		Thread th = new Thread(hps);
		th.start();

		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		hps.stop();
	}
	

	/**
	 * Runs the same ten-second threaded start and stop without JUnit.
	 */
	public static void main(String[] args) {
		final HttpPostService hps = new HttpPostService(9003);
		Thread th = new Thread(hps);
		th.start();

		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		hps.stop();
	}
}
