package eu.obviren.polygonmaster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real program once per test JVM, through its desktop launcher, and runs the tests'
 * code on its render thread.
 */
class GameHarness {

	static PolygonMaster game;
	/** The screen that the program opened at start. */
	static Screen startScreen;

	static synchronized PolygonMaster game() throws Exception {
		if (game == null) {
			// The tests' home lies under target/; each test JVM starts with no preferences.
			File[] prefs = new File(System.getProperty("user.home"), ".prefs").listFiles();
			if (prefs != null)
				for (File file : prefs)
					file.delete();
			DesktopLauncher.main(new String[0]);
			long end = System.currentTimeMillis() + 60000;
			while (Gdx.app == null || ((PolygonMaster) Gdx.app.getApplicationListener()).getScreen() == null) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("the game did not start");
				Thread.sleep(50);
			}
			game = (PolygonMaster) Gdx.app.getApplicationListener();
			startScreen = game.getScreen();
			onRender(() -> null);
		}
		return game;
	}

	/** Runs the code on the render thread, between two frames, and hands back its result. */
	static <T> T onRender(final Callable<T> code) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final List<Object> result = new ArrayList<Object>();
		Gdx.app.postRunnable(() -> {
			try {
				result.add(code.call());
			} catch (Throwable t) {
				result.add(t);
			}
			done.countDown();
		});
		if (!done.await(30, TimeUnit.SECONDS))
			throw new AssertionError("the render thread did not run the test's code");
		if (result.get(0) instanceof Exception)
			throw (Exception) result.get(0);
		if (result.get(0) instanceof Error)
			throw (Error) result.get(0);
		@SuppressWarnings("unchecked")
		T value = (T) result.get(0);
		return value;
	}

	/** Opens the main menu, as the program does on its way back from another screen. */
	static Menu openMenu() {
		game.setScreen(new MenuScreen(game));
		return ((MenuScreen) game.getScreen()).menu;
	}

	/** Renders the current screen n times, as the main loop does. */
	static void frames(int n) {
		for (int i = 0; i < n; i++)
			game.render();
	}

	/**
	 * A touch on the middle of the actor, given to the input processor that the program set. A
	 * frame is drawn first, as a player sees one before touching (a stage places its camera then).
	 */
	static void touch(Actor actor) {
		frames(1);
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) at.x, (int) (Conf.appHeight - at.y), 0, 0);
		input.touchUp((int) at.x, (int) (Conf.appHeight - at.y), 0, 0);
	}

	/**
	 * A stand-in for one of libGDX's interfaces, such as Gdx.input: the named methods answer the
	 * given values and record their calls with the first argument; the rest go to the real one.
	 */
	static <T> T fake(Class<T> type, final T real, final Map<String, Object> answers, final List<String> calls) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					if (!answers.containsKey(method.getName()))
						return method.invoke(real, args);
					calls.add(method.getName() + (args == null ? "" : " " + args[0]));
					return answers.get(method.getName());
				}));
	}

	/** Runs the code with Gdx.input a fake of the real one, as above. */
	static void withInput(Map<String, Object> answers, List<String> calls, Runnable code) {
		Input real = Gdx.input;
		Gdx.input = fake(Input.class, real, answers, calls);
		try {
			code.run();
		} finally {
			Gdx.input = real;
		}
	}

	/** How many pixels of the frame being drawn are not black in the area, from the bottom left. */
	static int litPixels(int x, int y, int width, int height) {
		byte[] rgba = ScreenUtils.getFrameBufferPixels(x, y, width, height, false);
		int lit = 0;
		for (int i = 0; i < rgba.length; i += 4)
			if (rgba[i] != 0 || rgba[i + 1] != 0 || rgba[i + 2] != 0)
				lit++;
		return lit;
	}

	/** The colour at x, y of the frame being drawn, as 0xRRGGBB. */
	static int pixel(int x, int y) {
		byte[] rgba = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false);
		return (rgba[0] & 0xff) << 16 | (rgba[1] & 0xff) << 8 | (rgba[2] & 0xff);
	}
}
