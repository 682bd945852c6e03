/*
 * Checks rules that need no frames: the top-eight score table kept by GameOverMenu.savescore, and
 * the Api helpers addZeros, round and overlaps. Only the score test starts the game, because it
 * builds a menu and uses preferences on the render thread.
 */
package eu.obviren.polygonmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Polygon;

import org.junit.Test;

public class RulesTest {

	@Test
	public void savescoreKeepsATopEightTable() throws Exception {
		final PolygonMaster game = GameHarness.game();
		GameHarness.onRender(() -> {
			Preferences scores = Gdx.app.getPreferences("score");
			scores.clear();
			GameOverMenu menu = new GameOverMenu(game);
			Conf.score = 0;
			menu.savescore();
			// A score of 0 stores nothing.
			assertFalse(scores.contains("1"));

			for (int i = 1; i < 9; i++)
				scores.putInteger(i + "", 900 - i * 100);
			Conf.score = 450;
			menu.savescore();
			// 450 is saved twice but enters once, between 500 and 400, and 100 drops off the end.
			menu.savescore();
			int[] table = { 800, 700, 600, 500, 450, 400, 300, 200 };
			for (int i = 1; i < 9; i++)
				assertEquals(table[i - 1], scores.getInteger(i + ""));
			scores.clear();
			// Cleared and flushed so later tests start with no scores.
			scores.flush();
			return null;
		});
	}

	@Test
	public void addZerosPadsToTheDigitsAndKeepsLongerNumbersWhole() {
		assertEquals("00042", Api.addZeros(42, 5));
		// A number longer than the width is kept whole.
		assertEquals("123456", Api.addZeros(123456, 3));
	}

	@Test(expected = IllegalArgumentException.class)
	public void roundRefusesNegativePlaces() {
		Api.round(1.5, -1);
	}

	@Test
	public void overlapsTestsThePolygonsEdgesOnly() {
		Polygon square = new Polygon(new float[] { 0, 0, 10, 0, 10, 10, 0, 10 });
		// The circle on the right edge overlaps.
		assertTrue(Api.overlaps(square, new Circle(10, 5, 1)));
		// the closing edge, from the last vertex back to the first
		assertTrue(Api.overlaps(square, new Circle(0, 5, 1)));
		// A circle wholly inside, touching no edge, counts as no overlap.
		assertFalse(Api.overlaps(square, new Circle(5, 5, 1)));
	}
}
