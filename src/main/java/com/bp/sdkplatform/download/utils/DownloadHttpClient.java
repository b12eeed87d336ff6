/*
 * Creates the download HTTP client. newInstance registers a plain socket factory for http and the
 * nested HttpsSocketFactory for https, sets connect and read timeouts and a User-Agent, and uses a
 * BasicHttpClientConnectionManager, which holds one connection at a time. Requests go through
 * execute, and close releases everything. For https, the nested factory connects a plain socket,
 * layers TLS over it, runs the handshake and checks the host name before HttpClient uses the
 * socket.
 */
package com.bp.sdkplatform.download.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * 下载用的HTTP客户端（HttpClient 4.5）：带User-Agent和超时，跟随重定向。
 * 用完调用close()释放连接。
 */
public class DownloadHttpClient {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	/**
	 * A read fails after 30 s with no incoming data, not after 30 s of total transfer, so long
	 * downloads can still finish.
	 */
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	private final CloseableHttpClient mClient;

	private DownloadHttpClient(CloseableHttpClient client) {
		mClient = client;
	}

	public static DownloadHttpClient newInstance(String userAgent) {
		// 自己登记http和https的连接方式：HttpClient默认的SSLConnectionSocketFactory依赖的几个类
		// 与Android系统里同名的旧版org.apache.http类冲突
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.register("https", new HttpsSocketFactory())
				.build();
		// Used as the default for every request; a request that sets its own RequestConfig
		// overrides it.
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(CONNECT_TIMEOUT)
				.setSocketTimeout(SOCKET_TIMEOUT)
				.build();
		CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(registry))
				.setDefaultRequestConfig(config)
				.setUserAgent(userAgent)
				.build();
		return new DownloadHttpClient(client);
	}

	/**
	 * 发出请求并返回响应（响应头已读取，响应体在getEntity()里）。
	 */
	public HttpResponse execute(HttpGet request) throws IOException {
		// Only one connection exists, so the caller must consume or close the response entity
		// before the next execute on this client.
		return mClient.execute(request);
	}

	/**
	 * 关闭客户端和它的连接，未读完的响应体随之关闭。
	 */
	public void close() {
		try {
			mClient.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用系统默认的SSLSocketFactory建立https连接，并校验证书与主机名是否相符。
	 */
	private static class HttpsSocketFactory implements LayeredConnectionSocketFactory {

		private static final HostnameVerifier HOSTNAME_VERIFIER = new DefaultHostnameVerifier();

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress,
				HttpContext context) throws IOException {
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			// Closes the socket on a failed connect before rethrowing, so no half-open socket is
			// left behind.
			try {
				sock.connect(remoteAddress, connectTimeout);
			} catch (IOException e) {
				sock.close();
				throw e;
			}
			// An already-SSL socket only needs the handshake and host check. A plain one is
			// wrapped, using the port of the resolved address, for example 443.
			if (sock instanceof SSLSocket) {
				verify((SSLSocket) sock, host.getHostName());
				return sock;
			}
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port,
				HttpContext context) throws IOException {
			SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			// autoClose true makes closing the SSL socket also close the plain socket beneath it.
			SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, target, port, true);
			verify(sslSocket, target);
			return sslSocket;
		}

		private void verify(SSLSocket sslSocket, String host) throws IOException {
			// The handshake is started explicitly so the session and peer certificates exist
			// before the host check; an untrusted chain fails here with an exception.
			sslSocket.startHandshake();
			if (!HOSTNAME_VERIFIER.verify(host, sslSocket.getSession())) {
				// On a mismatch the socket is closed and an SSLPeerUnverifiedException is thrown.
				// It is an IOException, so HttpClient treats it as a failed connect.
				sslSocket.close();
				throw new SSLPeerUnverifiedException("Host name '" + host + "' does not match the certificate");
			}
		}
	}
}
