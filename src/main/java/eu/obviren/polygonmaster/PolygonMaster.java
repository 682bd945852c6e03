package eu.obviren.polygonmaster;

import com.badlogic.gdx.Game;

public class PolygonMaster extends Game {

	@Override
	public void create() {
		// Api.Init sets the sizes, fonts and skin that the screens read while they are built.
		Api.Init();
		setScreen(new MenuScreen(this));
	}
}
