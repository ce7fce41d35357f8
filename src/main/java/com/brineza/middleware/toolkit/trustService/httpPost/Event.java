/*
 * Holds a callback target, a method name and fixed leading arguments. invoke copies those
 * arguments, appends the received message as the last one, and calls the first public method with
 * that name and a matching parameter count. If no method matches, it throws NoSuchMethodException.
 */
package com.brineza.middleware.toolkit.trustService.httpPost;

import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessage;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 事件回调：调用目标对象的公有方法，参数为注册时的参数加上收到的消息
 */
public class Event {

	private Object target;

	private String methodName;

	private Object[] args;

	public Event(Object target, String methodName, Object... args) {
		this.target = target;
		this.methodName = methodName;
		this.args = args;
	}

	public void invoke(TrustServiceMessage message) throws Exception {
		Object[] params = Arrays.copyOf(args, args.length + 1);
		params[args.length] = message;
		// When overloads have the same parameter count, which one is called depends on the order
		// getMethods returns, and Java leaves that order unspecified.
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(methodName)
					&& method.getParameterTypes().length == params.length) {
				method.invoke(target, params);
				return;
			}
		}
		throw new NoSuchMethodException(methodName);
	}
}
