/*
 * Tests the Net and LexLocation helpers against a local HTTP server started on a free port for
 * each test and stopped afterwards. GetDataOfURL and PostData make blocking requests, the browser
 * and mail helpers start other apps with intents, and OpenLinkInApp shows a WebView dialog. Locate
 * fetches the address on a background thread, found by wrapping the default ProxySelector. It
 * sends OnLocateResult only when the main looper runs, and a failed fetch or unknown address sends
 * an empty result.
 */
package jalrivio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valtavik.lex.AppActivity;

import host.IpLocationServer;
import host.Launcher;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import nativelib.NativeLib;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
	private AppActivity activity;
	private HttpServer server;
	private String base;
	/**
	 * Bodies received at /post, in order.
	 */
	private final List<String> posted = new ArrayList<>();

	@Before
	public void start() throws IOException {
		activity = Launcher.start(null).get();
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Three routes: /data answers payload, /post records the body and answers posted, and
		// /missing answers 404.
		server.createContext("/data", exchange -> answer(exchange, 200, "payload"));
		server.createContext("/post", exchange -> {
			posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			answer(exchange, 200, "posted");
		});
		server.createContext("/missing", exchange -> answer(exchange, 404, "none"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		// The declared length is the character count, which equals the UTF-8 byte count for the
		// ASCII bodies used here.
		exchange.sendResponseHeaders(status, body.length());
		exchange.getResponseBody().write(body.getBytes(StandardCharsets.UTF_8));
		exchange.close();
	}

	@Test
	public void getDataOfUrlReadsTheBodyAndIsNullWhenNothingAnswers() {
		assertArrayEquals("payload".getBytes(StandardCharsets.UTF_8), Net.GetDataOfURL(base + "/data"));
		// With the server stopped the connection fails, and the helper returns null instead of
		// throwing.
		server.stop(0);
		assertNull(Net.GetDataOfURL(base + "/data"));
	}

	@Test
	public void postDataSendsTheFormBodyAndGivesEmptyForNon200() {
		assertEquals("posted", Net.PostData("uid=7&msg=hi", base + "/post"));
		assertEquals(List.of("uid=7&msg=hi"), posted);
		// A non-200 status gives an empty string rather than the body none.
		assertEquals("", Net.PostData("uid=7", base + "/missing"));
	}

	@Test
	public void browserAndMailAreHandedToOtherApps() {
		Net.OpenLinkInBrowser("http://example.com/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());

		// The mail helper returns true once the sendto intent is started with subject and body
		// extras.
		assertTrue(Net.SendMailOutAppTo("help@example.com", "Subject", "Body"));
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@example.com", mail.getDataString());
		assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openLinkInAppShowsThePageSendsJumpLinksOutAndClosesWithOnCloseWebView() {
		// The second argument is a marker: URLs that contain it leave the dialog and open
		// elsewhere.
		Net.OpenLinkInApp(base + "/data", "jump=");
		Launcher.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		FrameLayout layout = (FrameLayout) shadowOf(dialog).getView();
		WebView web = (WebView) layout.getChildAt(0);
		assertEquals(base + "/data", shadowOf(web).getLastLoadedUrl());

		// Other URLs load in the same WebView, and the client returns true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/next"));
		assertEquals(base + "/next", shadowOf(web).getLastLoadedUrl());
		// A URL containing jump= returns false and is started as a view intent.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/?jump=1"));
		assertEquals("http://shop.example/?jump=1", shadowOf(activity).getNextStartedActivity().getDataString());

		// The layout's second child is the close control; clicking it dismisses the dialog and
		// sends OnCloseWebView.
		layout.getChildAt(1).performClick();
		Launcher.idle();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("OnCloseWebView()"), NativeLib.calls("OnCloseWebView"));
	}

	@Test
	public void locateSendsProvinceAndCityWithoutDoublingAndEmptyForAnUnknownAddress() throws Exception {
		// Records whether each fetch is made on the UI thread.
		final List<Boolean> fetchedOnUiThread = new ArrayList<>();
		final ProxySelector system = ProxySelector.getDefault();
		// Each HTTP connection asks the default selector for proxies, so wrapping it reveals which
		// thread each fetch runs on; the original is put back in finally.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				fetchedOnUiThread.add(Looper.myLooper() == Looper.getMainLooper());
				return system.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				system.connectFailed(uri, address, e);
			}
		});
		// Each case is province, city and expected result: different names are joined, equal names
		// are sent once, and no entry for the address gives an empty result.
		String[][] cases = { { "广东省", "深圳市", "广东省深圳市" }, { "北京市", "北京市", "北京市" }, { null, null, "" } };
		try {
			for (int i = 0; i < cases.length; i++) {
				String[] place = cases[i];
				// An empty map means the server knows no place for 127.0.0.1.
				try (IpLocationServer ipServer = new IpLocationServer(place[0] == null
						? Map.of() : Map.of("127.0.0.1", new String[] { place[0], place[1] }))) {
					ipServer.useAsProxy();
					assertTrue(LexLocation.Locate());
					// The result waits for the GL thread.
					waitForQueuedWork();
					// The work is queued but the main looper has not run, so the count still
					// equals the number of earlier cases.
					assertEquals(i, NativeLib.calls("OnLocateResult").size());
					// Running the looper delivers the queued result before the server closes.
					Launcher.idle();
				}
				assertEquals("OnLocateResult(" + place[2] + ")", NativeLib.calls("OnLocateResult").get(i));
			}
		} finally {
			ProxySelector.setDefault(system);
		}
		// One fetch per case, and none of them on the UI thread.
		assertEquals(List.of(false, false, false), fetchedOnUiThread);
	}

	@Test
	public void locateSendsEmptyWhenTheFetchFails() throws Exception {
		int closedPort;
		// Binding port 0 and closing the socket gives a port with nothing listening, so the
		// proxied fetch is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// The system proxy properties send the fetch to that closed port; they are cleared in
		// finally so other tests connect directly.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			assertTrue(LexLocation.Locate());
			assertTrue(Launcher.idleUntil(() -> !NativeLib.calls("OnLocateResult").isEmpty()));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals(List.of("OnLocateResult()"), NativeLib.calls("OnLocateResult"));
	}

	/** Waits, without running the main looper, until a background thread has queued work on it. */
	private static void waitForQueuedWork() throws InterruptedException {
		// Gives up after five seconds, polling every 10 ms, so a fetch that never queues work
		// makes the following assertions fail instead of hanging.
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}
}
