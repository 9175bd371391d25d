package com.tw.telsaza.prince;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.params.HttpParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A lost connection for the tests that name it: every https request of the app's clients fails. */
@Implements(className = "org.apache.http.conn.ssl.SSLSocketFactory", isInAndroidSdk = false)
public class ShadowLostConnection {

	@Implementation
	protected Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		throw new IOException("connection lost");
	}
}
