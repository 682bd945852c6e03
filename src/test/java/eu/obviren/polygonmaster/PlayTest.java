/*
 * Plays the game through PlayScreen on the render thread. Tests set Conf statics and player fields
 * directly, render frames, and check movement, shield, score, levels, HUD text and pixels, pause
 * and game over. play() resets the static flags and Conf options that earlier tests may have
 * changed, and empties aiList so only the shapes a test places can collide. Input comes from a
 * fake of Gdx.input that answers the methods named in answers and records their calls in calls.
 * JUnit 4 builds a new instance for each test, so both maps start empty.
 */
package eu.obviren.polygonmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

	/**
	 * The shield lost on every frame without a hit, so n frames take n * DRAIN.
	 */
	static final float DRAIN = Conf.shieldConstantDamage;

	PolygonMaster game;
	Map<String, Object> answers = new HashMap<String, Object>();
	List<String> calls = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		game = GameHarness.game();
	}

	/** A new game as a triangle, with full graphics and touch control, and no shapes yet. */
	PlayScreen play() {
		// These static flags outlive screens and tests, so they are cleared before a new game.
		PlayScreen.GAME_OVER = false;
		PlayScreen.GAME_PAUSED = false;
		Conf.playerEdges = 3;
		Conf.lowGFX = false;
		Conf.accelerometer = false;
		Conf.allowSound = true;
		Conf.showFPS = false;
		// The Conf values above are set before the screen is built from them.
		game.setScreen(new PlayScreen(game));
		PlayScreen play = (PlayScreen) game.getScreen();
		// Emptied after construction, so no spawned shape collides with what a test expects.
		play.aiList.clear();
		return play;
	}

	/** A shape on the player; it touches it in the second frame, once its bounds are placed. */
	Ai aiOnPlayer(PlayScreen play, int edges) {
		// The position is copied, so the shape doesn't share the vector that moves with the
		// player.
		Ai ai = new Ai(new Vector2(play.player.position), 1, play.origSize, 0, edges, 1);
		play.aiList.add(ai);
		return ai;
	}

	/** Runs the code with Gdx.input answering from answers. */
	void withInput(Runnable code) {
		GameHarness.withInput(answers, calls, code);
	}

	@Test
	public void thePlayerStepsTowardTheTouchAndShapesFallFromAbove() throws Exception {
		GameHarness.onRender(() -> {
			PlayScreen play = play();
			Player player = play.player;
			// A row of shapes is asked for every frame until one comes, above the screen.
			for (int i = 0; i < 50 && play.aiList.isEmpty(); i++)
				GameHarness.frames(1);
			assertFalse(play.aiList.isEmpty());
			Ai ai = play.aiList.get(0);
			// A new shape starts at or above spawnHigh.
			assertTrue(ai.position.y >= PlayScreen.spawnHigh);
			float y = ai.position.y;
			GameHarness.frames(5);
			// Each frame moves it down by standardSpeed, so five frames take y - 5 *
			// standardSpeed.
			assertEquals(y - 5 * ai.standardSpeed, ai.position.y, 0.01);

			float x = player.position.x;
			float shield = player.shield;
			answers.put("isTouched", true);
			answers.put("getX", Conf.appWidth - 1);
			// Input y runs downward, so appHeight minus the player's middle gives a touch at the
			// player's height, straight to its right at the screen edge.
			answers.put("getY", (int) (Conf.appHeight - player.position.y - player.size.y / 2));
			withInput(() -> GameHarness.frames(1));
			// One frame gives one step of TouchMoveSpeed toward the touch.
			assertEquals(x + Conf.TouchMoveSpeed, player.position.x, 0.01);
			withInput(() -> GameHarness.frames(40));
			// Forty more frames end against the right wall, at appWidth minus the player's width.
			assertEquals(Conf.appWidth - player.size.x, player.position.x, 0);
			// 1 + 40 frames with no hit cost 41 * DRAIN.
			assertEquals(shield - 41 * DRAIN, player.shield, 0.01);
			// On a screen twice the base size the step is twice as long and still heads for the touch.
			Vector2 before = new Vector2(player.position);
			answers.put("getX", (int) (before.x + player.size.x / 2) - 300);
			// A touch 300 left of and 400 above the player's middle is a 3-4-5 triangle, so the
			// unit direction is (-0.6, 0.8) with y up.
			answers.put("getY", (int) (Conf.appHeight - before.y - player.size.y / 2) - 400);
			Conf.smallerResize = 2;
			try {
				withInput(() -> GameHarness.frames(1));
			} finally {
				// Restored even on failure, so later tests keep the base scale.
				Conf.smallerResize = 1;
			}
			assertEquals(before.x - 2 * Conf.TouchMoveSpeed * 0.6f, player.position.x, 0.05);
			assertEquals(before.y + 2 * Conf.TouchMoveSpeed * 0.8f, player.position.y, 0.05);

			// A burst to the left that reaches the wall turns back.
			Ai bouncing = new Ai(new Vector2(-5, 200), 1, play.origSize, 0, 4, 1);
			bouncing.horizontal.set(5, -10, 0);
			play.aiList.add(bouncing);
			GameHarness.frames(1);
			// After one frame at the wall, the y component of the burst is expected as 12 instead
			// of -10, and the shape inside the screen.
			assertEquals(12, bouncing.horizontal.y, 0);
			assertTrue(bouncing.position.x >= 0);

			// Two shapes that meet while one is in a burst merge into one.
			Ai first = new Ai(new Vector2(20, 600), 1, play.origSize, 0, 4, 1);
			Ai second = new Ai(new Vector2(20, 600), 1, play.origSize, 0, 5, 1);
			// Only the first shape is in a burst; after two frames it holds number 2, and the
			// second shape is marked for removal.
			first.vertical.set(5, 0, 0);
			play.aiList.add(first);
			play.aiList.add(second);
			GameHarness.frames(2);
			assertEquals(2, first.number);
			assertTrue(second.setToRemove);
			return null;
		});
	}

	@Test
	public void eatingTheSameEdgesFeedsAndOtherEdgesHurtOncePerCooldown() throws Exception {
		GameHarness.onRender(() -> {
			PlayScreen play = play();
			Player player = play.player;
			player.shield = 50;
			aiOnPlayer(play, 3);
			// Two frames: the first places the bounds and the second registers the touch, so 50 +
			// 3 edges - 2 * DRAIN.
			GameHarness.frames(2);
			assertEquals(50 + 3 - 2 * DRAIN, player.shield, 0.001);
			assertEquals(25, player.levelProgress);
			// basicScore 1 x combo 1 x level 1 x 3 edges
			assertEquals(3, player.score);

			// A combo above 1 shows that the hit resets it to 1.
			player.combo = 3;
			Ai hurts = aiOnPlayer(play, 4);
			GameHarness.frames(2);
			// The hit costs playerTakeDamage on top of four frames of drain, and the player takes
			// the shape's four edges and its rotateSpeed as rotation.
			assertEquals(50 + 3 - 4 * DRAIN - Conf.playerTakeDamage, player.shield, 0.001);
			assertEquals(4, player.edges);
			assertEquals(hurts.rotateSpeed, player.rotation, 0);
			assertEquals(1, player.combo);

			aiOnPlayer(play, 5);
			GameHarness.frames(2);
			// A five-edge shape two frames later costs only drain, and the edges stay 4: the hit
			// cooldown is still running.
			assertEquals(50 + 3 - 6 * DRAIN - Conf.playerTakeDamage, player.shield, 0.001);
			assertEquals(4, player.edges);
			return null;
		});
	}

	@Test
	public void theComboRisesEveryThirdEatAndStopsAtFive() throws Exception {
		GameHarness.onRender(() -> {
			PlayScreen play = play();
			Player player = play.player;
			player.combo = 4;
			// With noCollision at 1, the two eats score 3 * 4 and then 3 * 5, so the combo has
			// already risen for the second eat.
			player.noCollision = 1;
			for (int i = 0; i < 2; i++) {
				aiOnPlayer(play, 3);
				GameHarness.frames(2);
			}
			assertEquals(5, player.combo);
			assertEquals(3 * 4 + 3 * 5, player.score);
			for (int i = 0; i < 3; i++) {
				aiOnPlayer(play, 3);
				GameHarness.frames(2);
			}
			assertEquals(5, player.combo);
			// Three more eats leave the combo at 5, and the counter is back at 0.
			assertEquals(0, player.noCollision);
			return null;
		});
	}

	@Test
	public void levelsRaiseTheShapesSpeedUpToMaxLevels() throws Exception {
		GameHarness.onRender(() -> {
			Player player = play().player;
			// A full levelProgress raises the level in one frame and starts progress again at 0.
			player.levelProgress = 100;
			GameHarness.frames(1);
			assertEquals(2, player.level);
			assertEquals(0, player.levelProgress);
			// At level 2, speeds are set to min + (max - min) * 2 / maxLevels.
			float step = 2f / Conf.maxLevels;
			assertEquals(Conf.aiStandardSpeedMin + (Conf.aiStandardSpeedMax - Conf.aiStandardSpeedMin) * step,
					Conf.aiStandardSpeed, 0.001);
			assertEquals(Conf.aiMovementMin + (Conf.aiMovementMax - Conf.aiMovementMin) * step, Conf.aiMovement, 0.001);

			player.level = Conf.maxLevels - 1;
			player.levelProgress = 100;
			float speed = Conf.aiStandardSpeed;
			GameHarness.frames(1);
			assertEquals(Conf.maxLevels, player.level);
			// Rising to maxLevels leaves the shapes' speed unchanged.
			assertEquals(speed, Conf.aiStandardSpeed, 0);

			play();
			// A new game starts again from the minimum speeds.
			assertEquals(Conf.aiStandardSpeedMin, Conf.aiStandardSpeed, 0);
			assertEquals(Conf.aiMovementMin, Conf.aiMovement, 0);
			return null;
		});
	}

	@Test
	public void theHudShowsLevelComboScoreShieldAndFps() throws Exception {
		GameHarness.onRender(() -> {
			PlayScreen play = play();
			Player player = play.player;
			Conf.lowGFX = true;
			player.level = 3;
			player.combo = 2;
			player.score = 42;
			player.shield = 20;
			GameHarness.frames(1);
			// The level is two digits, and a x2 combo uses the green style.
			assertEquals("LVL 03  ", Hud.lLevel.getText().toString());
			assertEquals(" x2", Hud.lCombo.getText().toString());
			assertSame(Hud.sHudGreen, Hud.lCombo.getStyle());
			assertEquals("SCORE: 0000042", Hud.lScore.getText().toString());
			int barX = (int) play.hud.rShield.x + 3;
			int barY = (int) (play.hud.rShield.y + play.hud.rShield.height / 2);
			// A pixel three in from the bar's left, at mid-height, is pure red at shield 20 and
			// white at 80. It is read from the frame just drawn.
			assertEquals(0xff0000, GameHarness.pixel(barX, barY));
			// The top-left 40x20 area stays black while showFPS is off and has lit pixels once it
			// is on.
			assertEquals(0, GameHarness.litPixels(0, Conf.appHeight - 20, 40, 20));

			player.shield = 80;
			Conf.showFPS = true;
			GameHarness.frames(1);
			assertEquals(0xffffff, GameHarness.pixel(barX, barY));
			assertTrue(GameHarness.litPixels(0, Conf.appHeight - 20, 40, 20) > 0);
			return null;
		});
	}

	@Test
	public void pauseStopsPlayUntilResumeOrMenu() throws Exception {
		GameHarness.onRender(() -> {
			PlayScreen play = play();
			Player player = play.player;
			GameHarness.frames(1);
			GameHarness.touch(Hud.bMenu);
			assertTrue(PlayScreen.GAME_PAUSED);
			float shield = player.shield;
			GameHarness.frames(3);
			// Three paused frames leave the shield as it was.
			assertEquals(shield, player.shield, 0);
			assertFalse(PlayScreen.levelMusic.isPlaying());
			assertSame(play.pauseMenu.stage, Gdx.input.getInputProcessor());

			GameHarness.touch(play.pauseMenu.bResume);
			assertFalse(PlayScreen.GAME_PAUSED);
			assertTrue(PlayScreen.levelMusic.isPlaying());
			answers.put("isKeyPressed", true);
			// Any key reported as pressed pauses within one frame.
			withInput(() -> GameHarness.frames(1));
			assertTrue(PlayScreen.GAME_PAUSED);

			PlayScreen.GAME_PAUSED = false;
			// Game.pause passes on to the current screen, which has to set the flag.
			game.pause();
			assertTrue(PlayScreen.GAME_PAUSED);
			GameHarness.frames(1);
			GameHarness.touch(play.pauseMenu.bMain);
			assertTrue(game.getScreen() instanceof MenuScreen);
			assertFalse(PlayScreen.GAME_PAUSED);
			// the screen left behind has released its textures
			assertEquals(0, play.help.getTexture().getTextureObjectHandle());
			return null;
		});
	}

	@Test
	public void anEmptyShieldEndsTheGameAndEachButtonSavesTheScore() throws Exception {
		GameHarness.onRender(() -> {
			Preferences scores = Gdx.app.getPreferences("score");
			// Emptied so that 500 is the new top score.
			scores.clear();
			scores.flush();
			PlayScreen play = play();
			play.player.score = 500;
			play.player.shield = 0;
			// A shield of 0 ends the game in one frame.
			GameHarness.frames(1);
			assertTrue(PlayScreen.GAME_OVER);
			assertSame(play.gameOverMenu.stage, Gdx.input.getInputProcessor());
			assertEquals("Score: 0000500", play.gameOverMenu.scoreText.getText().toString());
			assertEquals("New high score!", play.gameOverMenu.highscoreText.getText().toString());
			// Retry saves 500 as rank 1 and builds a new PlayScreen.
			GameHarness.touch(play.gameOverMenu.bRetry);
			assertEquals(500, scores.getInteger("1"));
			assertFalse(PlayScreen.GAME_OVER);
			assertNotSame(play, game.getScreen());

			play = (PlayScreen) game.getScreen();
			play.player.score = 300;
			play.player.shield = 0;
			GameHarness.frames(1);
			// 300 is below 500, so no high-score line shows, and Main saves it as rank 2.
			assertEquals("", play.gameOverMenu.highscoreText.getText().toString());
			GameHarness.touch(play.gameOverMenu.bMain);
			assertEquals(300, scores.getInteger("2"));
			assertTrue(game.getScreen() instanceof MenuScreen);
			return null;
		});
	}

	@Test
	public void theAccelerometerMovesThePlayerByTheCalibratedTilt() throws Exception {
		GameHarness.onRender(() -> {
			Player player = play().player;
			Conf.accelerometer = true;
			Conf.accelMovementSpeed = 2;
			Conf.calibX = 1;
			answers.put("getAccelerometerX", 3f);
			answers.put("getAccelerometerY", -2f);
			Vector2 before = new Vector2(player.position);
			try {
				withInput(() -> GameHarness.frames(1));
			} finally {
				Conf.accelerometer = false;
				// Reset even on failure, so later tests play by touch and without calibration.
				Conf.calibX = 0;
			}
			assertEquals(before.x - (3 - 1) * 2, player.position.x, 0.001);
			// X tilt 3 minus calibX 1, times speed 2, moves the player 4 left; Y tilt -2 times 2
			// moves it 4 up.
			assertEquals(before.y + 2 * 2, player.position.y, 0.001);
			return null;
		});
	}

	@Test
	public void lowGraphicsSkipsEffectsAndRemovesEatenShapesAtOnce() throws Exception {
		GameHarness.onRender(() -> {
			PlayScreen play = play();
			// Set after construction, as play() builds the screen with full graphics.
			Conf.lowGFX = true;
			play.player.combo = 2;
			Ai eaten = aiOnPlayer(play, 3);
			Ai bouncing = new Ai(new Vector2(-5, 600), 1, play.origSize, 0, 4, 1);
			bouncing.horizontal.set(5, -10, 0);
			play.aiList.add(bouncing);
			// Counted beforehand to show that three frames add no particle effects.
			int effects = PlayScreen.particles.size();
			GameHarness.frames(3);
			// The eaten shape is gone from the list within three frames.
			assertFalse(play.aiList.contains(eaten));
			assertTrue(Api.numberFont.getColor().a < 1);
			assertEquals(effects, PlayScreen.particles.size());
			assertEquals(1, play.bg1.getColor().g, 0);
			assertEquals(1, play.bg1.getColor().r, 0);
			return null;
		});
	}

	@Test
	public void aHitVibratesWhenAllowedAndAVibratorIsPresent() throws Exception {
		GameHarness.onRender(() -> {
			PlayScreen play = play();
			Conf.allowVibration = true;
			answers.put("isPeripheralAvailable", true);
			// vibrate is void, so null is its answer; the call is recorded with its first
			// argument.
			answers.put("vibrate", null);
			aiOnPlayer(play, 4);
			withInput(() -> GameHarness.frames(2));
			// A four-edge shape hurts the triangle, which vibrates for 100.
			assertTrue(calls.contains("vibrate 100"));
			return null;
		});
	}
}
