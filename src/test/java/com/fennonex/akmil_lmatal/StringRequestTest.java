/*
 * Checks that StringRequest decodes a response body with the charset named in its Content-Type
 * header, and falls back to the JVM's default charset when that name is unknown. A local
 * HttpServer on a free port serves the body, and a real Volley queue fetches it. fetch waits by
 * polling the main looper, where Volley delivers results, until a listener has recorded either a
 * String or a VolleyError.
 */
package com.fennonex.akmil_lmatal;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.b.StringRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StringRequestTest {

	private HttpServer server;
	private RequestQueue queue;

	@Before
	public void setUp() throws Exception {
		// Serves "café" in the charset that the path names, and says so in Content-Type.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The charset name is the request path with its leading slash dropped; for example,
		// /ISO-8859-1 gives ISO-8859-1.
		server.createContext("/", exchange -> {
			String charset = exchange.getRequestURI().getPath().substring(1);
			// An unsupported name such as x-unknown still gets UTF-8 bytes, while the header keeps
			// the unknown name.
			byte[] body = "café".getBytes(Charset.isSupported(charset) ? charset : "UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset);
			// The length is the encoded byte count: 4 for café in ISO-8859-1 and 5 in UTF-8, where
			// é takes two bytes.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// Stopping the queue ends Volley's threads before the server goes away.
		queue.stop();
		server.stop(0);
	}

	private String fetch(String charset) throws Exception {
		// Holds either the response String or the VolleyError. The cast below throws
		// ClassCastException on an error, and IndexOutOfBoundsException if nothing arrived.
		final List<Object> results = new ArrayList<>();
		queue.add(new StringRequest(Request.Method.GET, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + charset,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						results.add(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						results.add(error);
					}
				}));
		// Waits at most 500 rounds of 10 ms, about five seconds. Each round idles the main looper
		// so a pending delivery runs.
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (String) results.get(0);
	}

	@Test
	public void bodyIsDecodedWithTheHeadersCharsetOrTheDefault() throws Exception {
		assertEquals("café", fetch("ISO-8859-1"));
		// The expected value is built by decoding the UTF-8 bytes in the default charset, so the
		// check holds whatever that default is.
		assertEquals(new String("café".getBytes("UTF-8"), Charset.defaultCharset()), fetch("x-unknown"));
	}
}
