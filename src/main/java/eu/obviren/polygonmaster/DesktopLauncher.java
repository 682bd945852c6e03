package eu.obviren.polygonmaster;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		// The 480x800 base layout that Api.Init scales from.
		config.width = 480;
		config.height = 800;
		// Without GL20, libGDX 0.9.9 refuses textures whose sides are not powers of two.
		config.useGL20 = true;
		new LwjglApplication(new PolygonMaster(), config);
	}
}
