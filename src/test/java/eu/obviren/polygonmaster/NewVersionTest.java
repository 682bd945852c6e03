/*
 * Checks how the menu handles the update server's answer, using a loopback HTTP server that the
 * test starts and the JVM proxy properties. Gdx.net is wrapped: requests go to the real Net, and a
 * latch counts down once the menu's listener has handled the answer or the failure, so the test
 * knows when to look at the preferences. openURI only records the address. The "newversion" and
 * "popupshown" flags are removed before and after each test, and the real Net and proxy settings
 * are put back afterwards.
 */
package eu.obviren.polygonmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The menu asks the update server through the JVM's proxy settings, which point here at a server
 * that the test starts.
 */
public class NewVersionTest {

	HttpServer server;
	/**
	 * Set by each test before it opens a menu, since the handler reads it for every request.
	 */
	String body;
	Net net;
	/**
	 * Counted down by the wrapping listener, and only after the menu's own listener has run.
	 */
	CountDownLatch answered = new CountDownLatch(1);
	List<String> opened = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		GameHarness.game();
		// Port 0 asks for any free port, which is read back for the proxy port below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/polygonmaster2.txt", exchange -> {
			// Content-Length is given as the string's length, which matches the byte count for the
			// ASCII bodies used here.
			exchange.sendResponseHeaders(200, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// The real Net is kept so requests can be forwarded to it and so stop can put it back.
		net = Gdx.net;
		Gdx.net = new Net() {
			@Override
			public void sendHttpRequest(HttpRequest request, final HttpResponseListener listener) {
				net.sendHttpRequest(request, new HttpResponseListener() {
					@Override
					public void handleHttpResponse(HttpResponse response) {
						listener.handleHttpResponse(response);
						// The count comes after the menu's listener, so a finished await means the
						// answer has already been acted on.
						answered.countDown();
					}

					@Override
					public void failed(Throwable t) {
						listener.failed(t);
						// A failed request also releases the wait; the test then fails on the
						// stored flag, not on a timeout.
						answered.countDown();
					}
				});
			}

			@Override
			public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
				return net.newServerSocket(protocol, port, hints);
			}

			@Override
			public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
				return net.newClientSocket(protocol, host, port, hints);
			}

			@Override
			public void openURI(String URI) {
				// Recorded instead of opened, so the test can count the promo's requests.
				opened.add(URI);
			}
		};
		clearFlags();
	}

	@After
	public void stop() throws Exception {
		// Restored first, so later tests use the real Net and not this wrapper.
		Gdx.net = net;
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		clearFlags();
	}

	void clearFlags() throws Exception {
		GameHarness.onRender(() -> {
			Preferences settings = Gdx.app.getPreferences("settings");
			// Both flags are removed, so a menu opened by another test doesn't open the promo.
			settings.remove("newversion");
			settings.remove("popupshown");
			settings.flush();
			return null;
		});
	}

	@Test
	public void aTrueAnswerShowsTheNewVersionAtTheNextStartAndItsPromoOnce() throws Exception {
		body = "true";
		// This first menu only sends the request; the stored answer takes effect when the next
		// menu is built.
		GameHarness.onRender(GameHarness::openMenu);
		// The wait happens on the test thread, which leaves the render loop running while the
		// answer arrives.
		assertTrue(answered.await(20, TimeUnit.SECONDS));
		GameHarness.onRender(() -> {
			Preferences settings = Gdx.app.getPreferences("settings");
			assertTrue(settings.getBoolean("newversion"));
			Menu menu = GameHarness.openMenu();
			// The next menu opens in mode 5, the promo, and marks it as shown.
			assertEquals(5, menu.mode);
			assertTrue(settings.getBoolean("popupshown"));
			assertEquals("NEW VERSION AVAILABLE", Menu.lblNewVersion.getText().toString());
			// The open label asks Net.openURI exactly once.
			GameHarness.touch(Menu.lblOpenNewVersion);
			assertEquals(1, opened.size());
			GameHarness.touch(Menu.btnBack);
			assertEquals(0, menu.mode);
			// On the main menu, the new-version label opens the promo again.
			GameHarness.touch(Menu.lblNewVersion);
			assertEquals(5, menu.mode);
			// With popupshown stored, a further new menu starts at mode 0, so the promo opens on
			// its own only once.
			assertEquals(0, GameHarness.openMenu().mode);
			return null;
		});
	}

	@Test
	public void anyOtherAnswerStoresNothing() throws Exception {
		// With a trailing newline the answer is no longer exactly "true".
		body = "true\n";
		GameHarness.onRender(GameHarness::openMenu);
		assertTrue(answered.await(20, TimeUnit.SECONDS));
		// getBoolean gives false for an absent key, so this holds only if nothing was stored.
		assertFalse(GameHarness.onRender(() -> Gdx.app.getPreferences("settings").getBoolean("newversion")));
	}
}
