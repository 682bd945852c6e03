/*
 * Shows the main menu: four shared particle effects are centred when the screen is shown and drawn
 * behind the Menu each frame.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class MenuScreen implements Screen {
	
	SpriteBatch batch;
	/**
	 * Static, so the effects are loaded and scaled once, when the class is first used, and reused
	 * by every MenuScreen instance.
	 */
	public static ParticleEffect
			p_menuBg1 = Api.particleLoadAndScale("menu1", "", Conf.smallerResize),
			p_menuBg2 = Api.particleLoadAndScale("menu2", "", Conf.smallerResize),
			p_menuBg3 = Api.particleLoadAndScale("menu3", "", Conf.smallerResize),
			p_menuBg = Api.particleLoadAndScale("bg", "", Conf.smallerResize);
	
	
	Menu menu;
	ShapeRenderer sr;
	Game game;
	
	
	public MenuScreen(Game game) {
		this.game = game;
	}
	
	@Override
	public void show() {
		batch = new SpriteBatch();
		sr = new ShapeRenderer();
		
		menu = new Menu(game);
		
		p_menuBg.setPosition(Conf.appWidth / 2, Conf.appHeight / 2);
		p_menuBg1.setPosition(Conf.appWidth / 2, Conf.appHeight / 2);
		p_menuBg2.setPosition(Conf.appWidth / 2, Conf.appHeight / 2);
		p_menuBg3.setPosition(Conf.appWidth / 2, Conf.appHeight / 2);
		
		
	}
	
	@Override
	public void render(float delta) {
		
		// All four effects advance by delta before any is drawn. bg draws first, then menu1 to
		// menu3 over it, and the menu comes last, on top.
		Api.initRender();
		batch.begin();
		p_menuBg.update(delta);
		p_menuBg1.update(delta);
		p_menuBg2.update(delta);
		p_menuBg3.update(delta);
		p_menuBg.draw(batch);
		p_menuBg1.draw(batch);
		p_menuBg2.draw(batch);
		p_menuBg3.draw(batch);
		batch.end();
		menu.show(batch, sr);
	}
	
	/**
	 * Resize, pause, resume, hide and dispose do nothing for this screen.
	 */
	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void hide() {
		
	}
	
	@Override
	public void dispose() {
	
	}
	
}
