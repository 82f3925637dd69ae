// Stand-in for the game maker's web servers: a small HTTP server on 127.0.0.1 (a free port).
// It answers the version request (a path with "gamever": the version code) and every other
// request, the ad-info request, with the ad-info reply the game parses: six space-separated tokens
// "startUpAd exitAd rewardVideoMins adIntervalMins 0 consent". The reward-video values are read
// from the same reply (token 2). Whoever starts it sets the public values; the game reaches it
// when IGT_Ad_IntsDataHelper.serverAddress (property wordsearch.server) is set to address().
package com.ralrozo.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerStandIn {
	public volatile int startUpAd = 0;
	public volatile int exitAd = 0;
	public volatile int rewardVideoMins = 5;
	public volatile int adIntervalMins = 2;
	public volatile int consent = 0;
	public volatile int versionCode = 1;
	public volatile int requestCount = 0;

	private ServerSocket serverSocket;

	public ServerStandIn start() throws IOException {
		serverSocket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try (Socket socket = serverSocket.accept()) {
						answer(socket);
					} catch (IOException e) {
						// closed by stop(), or a broken request
					}
				}
			}
		}, "ServerStandIn");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	/** "http://127.0.0.1:port", the value for IGT_Ad_IntsDataHelper.serverAddress. */
	public String address() {
		return "http://127.0.0.1:" + serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	public String adInfoReply() {
		return startUpAd + " " + exitAd + " " + rewardVideoMins + " " + adIntervalMins + " 0 " + consent;
	}

	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		String requestLine = in.readLine();
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty()) {
			// headers are not needed
		}
		if (requestLine == null)
			return;
		requestCount++;
		String body = requestLine.contains("gamever") ? String.valueOf(versionCode) : adInfoReply();
		byte[] bytes = body.getBytes("UTF-8");
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(bytes);
		out.flush();
	}
}
