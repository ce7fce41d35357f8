/*
 * Runs a blocking HTTP listener on one port. It reads each POST body's request= value, parses it
 * as a TrustServiceMessage, passes it to the registered callbacks and answers with a serialized
 * status response. listen, or run when the service is started on a Thread, accepts one connection
 * at a time and handles it on that same thread through listenAResponse and readFromSocket.
 * Callbacks are added with addEvent and are invoked in registration order. The isListening flag
 * and serverSocket are shared with stop, which ends the loop from another thread.
 */
package com.brineza.middleware.toolkit.trustService.httpPost;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.middleware.toolkit.trustService.data.SignatureContent;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceMessage;
import com.brineza.middleware.toolkit.trustService.data.TrustServiceResponse;
import com.brineza.utilities.XmlUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 类HttpPostService 的实现描述：http服务类，接受指定端口下的消息
 */
public class HttpPostService implements Runnable{

	/**
	 * Read by the listen loop and written by stop or setListening from another thread; volatile
	 * makes the change visible to the looping thread.
	 */
	private volatile boolean isListening = true;

	private ServerSocket serverSocket;

	/**
	 * Null until the first addEvent call; listenAResponse skips callbacks while it is null.
	 */
	private List<Event> events;

	private int port;

	public void addEvent(Object object, String methodName, Object... args) {
		if (events == null) {
			events = new ArrayList<Event>();
		}
		events.add(new Event(object, methodName, args));
	}

	/**
	 * Ports below 1024 or above 65535 are rejected, so 9003 passes and 80 fails. The socket binds
	 * here, so a port already in use fails at construction with UncheckedIOException.
	 */
	public HttpPostService(int port) {
		this.port = port;
		// 超出端口号0-65535，且0-1024为系统保留端口
		if (port < 1024 || port > 65535) {
			throw new IllegalArgumentException("Port must between 1025 to 65535.");
		}
		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @return the isListening
	 */
	public boolean isListening() {
		return isListening;
	}

	/**
	 * @param isListening
	 *            the isListening to set
	 */
	public void setListening(boolean isListening) {
		this.isListening = isListening;
	}

	public void listen() {
		Socket ss;

		// Each pass handles one whole connection before accepting the next, so a slow client holds
		// up every other client for as long as the 60-second read timeout.
		while (isListening) {
			// 判断Server是否在开启状态，若关闭则重新创建
			if (serverSocket.isClosed()) {
				try {
					serverSocket = new ServerSocket(port);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// 监听，获取请求并在当前线程中处理
				ss = serverSocket.accept();
				// 读超时，不发数据的客户端不会一直占住监听线程
				ss.setSoTimeout(60000);
				listenAResponse(ss);
			} catch (IOException e) {
				e.printStackTrace();
				if (serverSocket.isClosed()) {
					// 服务器已关闭时停止当前线程
					Thread.currentThread().stop();
				}
			}
		}
	}

	/**
	 * The flag is cleared before the socket is closed. Closing makes the accept blocked in listen
	 * throw, and the closed socket then ends the listening thread instead of being rebound.
	 */
	public void stop() {
		isListening = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		listen();
	}

	/**
	 * 读取httpPost请求中的消息并解析成Message，触发已注册的事件，随后向请求方返回响应消息
	 *
	 * @param socket
	 */
	private void listenAResponse(final Socket socket) {

		// The response envelope is always type 0 with version 1.0, whatever the request carried.
		final TrustServiceMessage tsm = new TrustServiceMessage();
		tsm.setType(0);
		tsm.setVersion("1.0");

		final TrustServiceResponse tsr = new TrustServiceResponse();
		tsr.setStatus(0);

		final SignatureContent scResult = new SignatureContent();

				String xmlStr;
				// Only TrustServiceException and IOException are mapped to status 1. The finally
				// block builds and sends a reply in every case that reaches it.
				try {
					// http消息处理，仅对socket消息体部分内容处理
					xmlStr = readFromSocket(socket);

					// 将报文字符串解析成xml消息
					TrustServiceMessage tsm1 = new TrustServiceMessage(xmlStr);

					// 触发事件回调函数
					if (events != null) {
						// A callback that throws is only printed; the later callbacks still run
						// and the status stays 0.
						for (Event e : events) {
							try {
								e.invoke(tsm1);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}

					tsr.setStatus(0);
				} catch (TrustServiceException e) {
					e.printStackTrace();
					tsr.setStatus(1);
					// 封装异常信息为文本信息
					tsr.setFailReason(e.getMessage());
				} catch (IOException e) {
					// Covers read timeouts, a bad Content-Length, malformed URL encoding and a
					// body without request=, all raised by readFromSocket.
					e.printStackTrace();
					// 读请求失败时，显示失败原因
					tsr.setStatus(1);
					tsr.setFailReason(e.getMessage());
				} finally {
					// 生成响应消息
					scResult.setContent(new SignatureContent.Content(tsr));
					// The status response is serialized to XML and stored as the envelope's
					// signature content in the platform default charset.
					String sigStr = XmlUtilities.serialize(scResult);
					tsm.setSignatureContent(sigStr.getBytes());
					String responseStr = XmlUtilities.serialize(tsm);
					System.out.println(responseStr);
					// 响应
						PrintStream pmout = null;
						try {
							pmout = new PrintStream(socket.getOutputStream());
							pmout.println("HTTP/1.1 200 OK");
							pmout.println("Content-Type: text/html");
							// 长度为编码后的字节数；println在消息体后还会加一个换行
							pmout.println("Content-Length:" + responseStr.getBytes().length);
							pmout.println();
							pmout.println(responseStr);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (pmout != null) {
								pmout.flush();
								pmout.close();
							}
						}
						try {
							// Runs even when getOutputStream failed, so the connection is closed
							// before listen accepts the next one.
							socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					
				}
	}

	/**
	 * 读取请求流中的内容，过滤掉请求的header，只保留request=之后的消息字符串
	 *
	 * @param socket
	 * @throws IOException
	 */
	private String readFromSocket(Socket socket) throws IOException {
		String mess = "";
		// 获取请求流
		InputStream is = socket.getInputStream();
		// With no charset given, the reader decodes with the platform default.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = br.readLine();
		int contentLength = 0;
		// The request line is printed and skipped, and header lines are then read until a blank
		// line, which leaves the reader at the first body character. Any header that contains
		// content-length in any letter case sets the length; for example, Content-Length: 27 gives
		// 27.
		while (line != null) {
			System.out.println(line);
			line = br.readLine();
			if (line == null || line.equals("")) {
				break;
			} else if (line.toLowerCase().indexOf("content-length") != -1) {
				// 取冒号之后的值，冒号后可有可无空格
				System.out.println("contentLength:" + line.substring(line.indexOf(':') + 1).trim());
				try {
					contentLength = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());
				} catch (NumberFormatException e) {
					throw new IOException("Invalid Content-Length: " + line, e);
				}
			}
		}
		if (contentLength < 0) {
			throw new IOException("Invalid Content-Length: " + contentLength);
		}
		// A missing or zero length leaves mess empty, and the request= check below then rejects
		// it.
		if (contentLength != 0) {
			// 按块读取请求体，直到读满Content-Length或流结束
			char[] buf = new char[Math.min(contentLength, 8192)];
			StringBuilder sb = new StringBuilder();
			int remaining = contentLength;
			int n;
			// Stops after contentLength characters or at end of stream. For example, a length of
			// 20000 is read in chunks of at most 8192, and a shorter body returns whatever
			// arrived.
			while (remaining > 0 && (n = br.read(buf, 0, Math.min(buf.length, remaining))) != -1) {
				sb.append(buf, 0, n);
				remaining -= n;
			}
			mess = sb.toString();
			
			// 请求体为URL编码，需要解码
			try {
				// Decodes with the platform default charset, turning + into a space and %3C into
				// <. A malformed % sequence becomes an IOException, so the client gets status 1.
				mess = URLDecoder.decode(mess);
			} catch (IllegalArgumentException e) {
				throw new IOException("请求体URL编码错误: " + e.getMessage(), e);
			}
		}

		// Checked after decoding, so request=<msg/> returns <msg/>.
		if (!mess.startsWith("request=")) {
			throw new IOException("请求体为空或不以request=开头");
		}
		return mess.substring("request=".length());
	}
}
