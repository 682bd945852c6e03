package eu.obviren.polygonmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

	PolygonMaster game;

	@Before
	public void start() throws Exception {
		game = GameHarness.game();
	}

	Menu openMenu() {
		game.setScreen(new MenuScreen(game));
		return ((MenuScreen) game.getScreen()).menu;
	}

	@Test
	public void startsOnTheMainMenuWithTheSettingsRead() throws Exception {
		GameHarness.onRender(() -> {
			Menu menu = ((MenuScreen) game.getScreen()).menu;
			assertEquals(0, menu.mode);
			assertSame(Menu.stage, Gdx.input.getInputProcessor());
			assertTrue(Menu.stage.getActors().contains(Menu.btnPlay, true));
			assertTrue(Menu.stage.getActors().contains(Menu.btnOptions, true));
			assertTrue(Menu.stage.getActors().contains(Menu.btnScore, true));
			assertTrue(Menu.stage.getActors().contains(Menu.btnHelp, true));
			assertTrue(Menu.stage.getActors().contains(Menu.btnExit, true));

			Preferences settings = Gdx.app.getPreferences("settings");
			settings.putFloat("touchSpeed", 7);
			settings.putBoolean("sound", true);
			settings.flush();
			menu = openMenu();
			GameHarness.frames(2);
			assertEquals(7, Conf.TouchMoveSpeed, 0);
			assertTrue(menu.menuMusic.isPlaying());
			return null;
		});
	}
}
