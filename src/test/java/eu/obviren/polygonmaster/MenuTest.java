/*
 * Drives the real main menu on the render thread through GameHarness.onRender, so failed
 * assertions come back to the test thread as errors. Each test opens a new menu, touches actors
 * through the input processor the program set, and checks the menu's mode, the Conf statics and
 * the stored "settings" and "score" preferences. Menu's buttons and stage are static and are read
 * after each openMenu. All tests in the JVM share the preferences, so a test clears what it
 * depends on before and after use.
 */
package eu.obviren.polygonmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

	PolygonMaster game;

	@Before
	public void start() throws Exception {
		// Only the first call in the JVM starts the program; every later test gets the same
		// running game.
		game = GameHarness.game();
	}

	@Test
	public void startsOnTheMainMenuWithTheSettingsRead() throws Exception {
		GameHarness.onRender(() -> {
			// startScreen is read before any test replaces the screen, so this checks the menu
			// that the program opened itself.
			assertEquals(0, ((MenuScreen) GameHarness.startScreen).menu.mode);
			Preferences settings = Gdx.app.getPreferences("settings");
			settings.putFloat("touchSpeed", 7);
			settings.putBoolean("sound", true);
			// Written before openMenu so the new menu reads them while it is built.
			settings.flush();
			Menu menu = GameHarness.openMenu();
			// One frame is drawn before the input processor and music are checked.
			GameHarness.frames(1);
			assertEquals(0, menu.mode);
			assertSame(Menu.stage, Gdx.input.getInputProcessor());
			assertTrue(Menu.stage.getActors().contains(Menu.btnPlay, true));
			assertTrue(Menu.stage.getActors().contains(Menu.btnOptions, true));
			assertTrue(Menu.stage.getActors().contains(Menu.btnScore, true));
			assertTrue(Menu.stage.getActors().contains(Menu.btnHelp, true));
			assertTrue(Menu.stage.getActors().contains(Menu.btnExit, true));
			// The 7 stored under "touchSpeed" is expected in Conf.TouchMoveSpeed once the menu has
			// loaded the settings.
			assertEquals(7, Conf.TouchMoveSpeed, 0);
			assertTrue(menu.menuMusic.isPlaying());
			return null;
		});
	}

	@Test
	public void playOffersFourShapesAndATouchedRowStartsTheGameAsThatShape() throws Exception {
		GameHarness.onRender(() -> {
			Menu menu = GameHarness.openMenu();
			// Play switches the menu to mode 3, the row of shapes.
			GameHarness.touch(Menu.btnPlay);
			assertEquals(3, menu.mode);
			float rotation = menu.s4.getRotation();
			GameHarness.frames(1);
			// Each frame turns the four-edge shape by rot4.
			assertEquals(rotation + Menu.rot4, menu.s4.getRotation(), 0.001);
			GameHarness.touch(Menu.btnBack);
			assertEquals(0, menu.mode);

			GameHarness.touch(Menu.btnPlay);
			// Touching the five-edge row sets the player's edges and rotation in Conf and opens a
			// PlayScreen whose player is built from them.
			GameHarness.touch(Menu.btn5);
			assertEquals(5, Conf.playerEdges);
			assertEquals(Menu.rot5, Conf.playerRotation, 0);
			assertEquals(5, ((PlayScreen) game.getScreen()).player.edges);
			return null;
		});
	}

	@Test
	public void highScoresShowEightRanksWithZeroWhereNoneIsStored() throws Exception {
		GameHarness.onRender(() -> {
			Preferences scores = Gdx.app.getPreferences("score");
			// Cleared first so that only ranks 1 and 2 hold a score.
			scores.clear();
			scores.putInteger("1", 900);
			scores.putInteger("2", 500);
			scores.flush();
			Menu menu = GameHarness.openMenu();
			GameHarness.touch(Menu.btnScore);
			assertEquals(2, menu.mode);
			final List<String> drawn = new ArrayList<String>();
			BitmapFont font = Api.font;
			// This font records every text passed through this draw overload and still draws it,
			// so the frame below yields the table's rows in order.
			Api.font = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), false) {
				@Override
				public TextBounds draw(SpriteBatch batch, CharSequence text, float x, float y) {
					drawn.add(text.toString());
					return super.draw(batch, text, x, y);
				}
			};
			try {
				GameHarness.frames(1);
			} finally {
				Api.font = font;
			}
			// Ranks with nothing stored read as 0, and each score is padded to seven digits, so
			// 900 becomes "0000900".
			assertEquals(Arrays.asList("1. - 0000900", "2. - 0000500", "3. - 0000000", "4. - 0000000",
					"5. - 0000000", "6. - 0000000", "7. - 0000000", "8. - 0000000"), drawn);
			GameHarness.touch(Menu.btnBack);
			assertEquals(0, menu.mode);
			return null;
		});
	}

	@Test
	public void optionsChangeWithinTheirBoundsAndReturnSavesThem() throws Exception {
		GameHarness.onRender(() -> {
			Preferences settings = Gdx.app.getPreferences("settings");
			// Cleared so that each toggle starts from the value the menu loads from empty
			// settings.
			settings.clear();
			settings.flush();
			Menu menu = GameHarness.openMenu();
			// each mode's stage is disposed when the next is built, so the live shaders stay as many
			String shaders = ShaderProgram.getManagedStatus();
			GameHarness.touch(Menu.btnOptions);
			assertEquals(1, menu.mode);
			GameHarness.touch(Menu.lblSound);
			GameHarness.touch(Menu.lblVibrate);
			GameHarness.touch(Menu.lblFPS);
			GameHarness.touch(Menu.lblGFX);
			GameHarness.touch(Menu.lblAccel);
			// Twenty touches reach the upper bound of 20, and twenty more reach the lower bound of
			// 5.
			for (int i = 0; i < 20; i++)
				GameHarness.touch(Menu.lblTouchIncrease);
			assertEquals(20, Conf.TouchMoveSpeed, 0);
			for (int i = 0; i < 20; i++)
				GameHarness.touch(Menu.lblTouchDecrease);
			assertEquals(5, Conf.TouchMoveSpeed, 0);
			for (int i = 0; i < 30; i++)
				GameHarness.touch(Menu.lblAccelIncrease);
			// The tolerance of 0.11 allows for rounding in the float steps, against the bounds 4.9
			// and 0.9.
			assertEquals(4.9, Conf.accelMovementSpeed, 0.11);
			for (int i = 0; i < 30; i++)
				GameHarness.touch(Menu.lblAccelDecrease);
			assertEquals(0.9, Conf.accelMovementSpeed, 0.11);

			Map<String, Object> tilt = new HashMap<String, Object>();
			tilt.put("getAccelerometerX", 2f);
			tilt.put("getAccelerometerY", -1f);
			// The fake input answers a tilt of 2 and -1, and calibrating stores it in Conf.calibX
			// and calibY.
			GameHarness.withInput(tilt, new ArrayList<String>(), () -> GameHarness.touch(Menu.lblAccelCalibrate));
			assertEquals(2, Conf.calibX, 0);
			assertEquals(-1, Conf.calibY, 0);
			GameHarness.touch(Menu.lblAccelReset);
			assertEquals(0, Conf.calibX, 0);
			assertEquals(0, Conf.calibY, 0);

			GameHarness.touch(Menu.btnBack);
			assertEquals(0, menu.mode);
			// The managed-shader report is unchanged after options were built and left.
			assertEquals(shaders, ShaderProgram.getManagedStatus());
			assertFalse(menu.menuMusic.isPlaying());
			// Back saved the toggled settings, and the music stopped with sound now off.
			assertFalse(settings.getBoolean("sound"));
			assertFalse(settings.getBoolean("vibration"));
			assertTrue(settings.getBoolean("FPS"));
			assertTrue(settings.getBoolean("GFX"));
			assertTrue(settings.getBoolean("accelerometer"));
			assertEquals(5, settings.getFloat("touchSpeed"), 0);

			// The values are changed in memory only, so a new menu has to reload the saved 5 and
			// sound off.
			Conf.TouchMoveSpeed = 12;
			Conf.allowSound = true;
			GameHarness.openMenu();
			assertEquals(5, Conf.TouchMoveSpeed, 0);
			assertFalse(Conf.allowSound);
			assertTrue(Conf.accelerometer);
			// Cleared again so later tests don't start with sound off and the other toggles set.
			settings.clear();
			settings.flush();
			return null;
		});
	}

	@Test
	public void helpShowsUntilAnyTouch() throws Exception {
		GameHarness.onRender(() -> {
			Menu menu = GameHarness.openMenu();
			GameHarness.touch(Menu.btnHelp);
			assertEquals(4, menu.mode);
			GameHarness.frames(1);
			// A touch on any spot, here near a corner, leaves help.
			Gdx.input.getInputProcessor().touchDown(5, 5, 0, 0);
			assertEquals(0, menu.mode);
			return null;
		});
	}
}
