/*
 * Base for Robolectric tests that run the app against a Python stub backend. startStub launches
 * the stub on a free port and sets it as the JVM's HTTP proxy, so the app's fixed addresses reach
 * it. Subclasses open activities, pump the main looper with waitUntil while replies arrive, read
 * screens with texts, swap in a fixed-answer or dead server with answering, and change stub state
 * with post.
 */
package com.qualeza.babygood;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

/** Starts the backend stand-in (stubs/server.py) once per JVM and points the app's fixed addresses at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startStub() throws Exception {
		// A set proxy port means a stub already runs in this JVM, so later test classes reuse it.
		if (System.getProperty("http.proxyPort") != null) {
			return;
		}
		int port = freePort();
		// Needs python3 and stubs/server.py under the working directory; stderr is merged so one
		// reader sees all output.
		final Process stub = new ProcessBuilder("python3", "stubs/server.py", "--port", String.valueOf(port))
				.redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream(), "UTF-8"));
		String line = out.readLine();
		// readLine blocks until the stub prints its first line or exits, which yields null.
		if (line == null || !line.contains("listening")) {
			fail("stub did not start: " + line);
		}
		// Keeps reading the stub's output so it cannot stall on a full pipe; as a daemon it does
		// not keep the JVM alive.
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (Exception ignored) {
			}
		});
		drain.setDaemon(true);
		drain.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until the condition holds (answers from the stub arrive on other threads). */
	protected static void waitUntil(BooleanSupplier done) {
		// Gives the condition ten seconds; idle runs tasks queued on the main looper, such as
		// replies posted by network threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		// Removes and returns the next started intent, or null if there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** All visible texts under the view, in order, one a line. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden or gone view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too; empty texts add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** A port on this machine where nothing listens now. */
	private static int freePort() throws Exception {
		// Port 0 lets the system pick; the socket closes on return so the port is free again.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Until closed, the app's addresses reach a server that answers every request with this body (null: none). */
	protected static AutoCloseable answering(String body) throws Exception {
		final String stub = System.getProperty("http.proxyPort");
		// A null body starts no server; a free port where nothing listens makes every request fail
		// to connect.
		final HttpServer server = body == null ? null : HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		int port;
		if (server == null) {
			port = freePort();
		} else {
			server.createContext("/", exchange -> {
				// Length is in UTF-8 bytes, not characters: one Chinese character takes three.
				byte[] b = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
				exchange.sendResponseHeaders(200, b.length);
				exchange.getResponseBody().write(b);
				exchange.close();
			});
			server.start();
			port = server.getAddress().getPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Must be closed, as with try-with-resources, to stop the server and point requests back
		// at the stub.
		return () -> {
			if (server != null) {
				server.stop(0);
			}
			System.setProperty("http.proxyPort", stub);
		};
	}

	/** No dialog, such as a progress spinner, is left showing. */
	protected static boolean noDialogShows() {
		return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
	}

	/** Sets up state on the stub directly, as another phone or the hospital would: a form POST. */
	protected static JSONObject post(String path, String... keyValues) throws Exception {
		// keyValues alternate keys and values; keys go unencoded and values URL-encoded, so pairs
		// (babyId, 7) and (name, a b) give babyId=7&name=a+b.
		HttpURLConnection c = (HttpURLConnection) new URL(Config.INTENTURL + path).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.toString().getBytes("UTF-8"));
		}
		// Reply lines are joined without newlines and must form one JSON object.
		try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
			StringBuilder sb = new StringBuilder();
			for (String l; (l = r.readLine()) != null;) {
				sb.append(l);
			}
			return new JSONObject(sb.toString());
		}
	}
}
