/*
 * Builds the end-of-run screen as a scene2d stage holding three vertically stacked buttons and two
 * score labels. show draws it each frame and also makes the stage the input processor. Every
 * button first calls savescore, which inserts the static Conf.score into an eight-slot high-score
 * table kept in the "score" Preferences under keys "1" to "8", highest first. Retry and Menu then
 * dispose the game and its current screen before switching to a new PlayScreen or MenuScreen, and
 * Exit ends the process.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class GameOverMenu {
	
	
	Sprite menuBg;
	/**
	 * Slot "1" holds the best score: show compares against it, and savescore may rewrite all eight
	 * slots.
	 */
	Preferences prefs = Gdx.app.getPreferences("score");
	
	Label.LabelStyle style = new Label.LabelStyle(Api.font, Color.WHITE);
	Label.LabelStyle styleGreen = new Label.LabelStyle(Api.font, Color.GREEN);
	
	TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
	public Label  scoreText, highscoreText;
	TextButton bRetry, bMain, bExit;
	Stage stage;
	Sprite gameOverText;
	
	
	public GameOverMenu(final Game game) {
		
		
		buttonStyle.up = Api.buttonSkin.getDrawable("btn");
		buttonStyle.font = Api.font;
		
		// scores
		scoreText = new Label("Score: " + Api.addZeros(1, 7), style);
		highscoreText = new Label("New high score!", styleGreen);
		
		// buttons
		bRetry = new TextButton("RETRY", buttonStyle);
		bRetry.setSize(bRetry.getWidth() * Conf.smallerResize, bRetry.getHeight() * Conf.smallerResize);
		// Retry anchors the column: with appHeight 800 it sits at y 500, and each later button is
		// placed 1.2 button heights below the one above.
		bRetry.setPosition((Conf.appWidth - bRetry.getWidth()) / 2, Conf.appHeight / 1.6f);
		bRetry.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				PlayScreen.GAME_OVER = false;
				savescore();
				game.dispose();
				game.getScreen().dispose();
				game.setScreen(new PlayScreen(game));
				
				return true;
			}
		});
		
		bMain = new TextButton("MENU", buttonStyle);
		bMain.setSize(bMain.getWidth() * Conf.smallerResize, bMain.getHeight() * Conf.smallerResize);
		bMain.setPosition((Conf.appWidth - bMain.getWidth()) / 2, bRetry.getY() - bRetry.getHeight() * 1.2f);
		bMain.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				PlayScreen.GAME_OVER = false;
				// Of the three buttons, only this path pauses the level music before leaving for
				// the menu.
				PlayScreen.levelMusic.pause();
				savescore();
				game.dispose();
				game.getScreen().dispose();
				game.setScreen(new MenuScreen(game));
				
				return true;
			}
		});
		bExit = new TextButton("EXIT", buttonStyle);
		bExit.setSize(bExit.getWidth() * Conf.smallerResize, bExit.getHeight() * Conf.smallerResize);
		bExit.setPosition((Conf.appWidth - bExit.getWidth()) / 2, bMain.getY() - bMain.getHeight() * 1.2f);
		bExit.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				savescore();
				game.dispose();
				System.exit(0);
				return true;
			}
		});
		
		stage = new Stage(Conf.appWidth, Conf.appHeight);
		stage.addActor(bRetry);
		stage.addActor(bMain);
		stage.addActor(bExit);
		stage.addActor(scoreText);
		stage.addActor(highscoreText);
		
		// The score label goes appHeight/9 below Exit and the high-score label one label height
		// under it, each centred on its own width.
		scoreText.setPosition(Conf.appWidth/2 - scoreText.getWidth() / 2f, bExit.getY() - (Conf.appHeight / 9));
		highscoreText.setPosition(Conf.appWidth/2 - highscoreText.getWidth() / 2f, scoreText.getY() - scoreText.getHeight());
		
		gameOverText = new Sprite(new Texture(Gdx.files.internal("gameover.png")));
	} // game over menu constructor end
	
	public void show(SpriteBatch batch, ShapeRenderer sr, int score) {
		Gdx.input.setInputProcessor(stage);
		batch.begin();
		// game over text
		batch.draw(gameOverText, Conf.appWidth/2 - gameOverText.getWidth() / 2f * Conf.smallerResize, bRetry.getY() + Conf.appHeight / 8,
				gameOverText.getWidth() * Conf.smallerResize, gameOverText.getHeight() * Conf.smallerResize);
		//score
		scoreText.setText("Score: " + Api.addZeros(score, 7));
		// A tie with the stored best keeps the "New high score!" text; only a strictly higher
		// stored score clears it.
		if (prefs.getInteger("1") > score)
			highscoreText.setText("");
		
		batch.end();
		
		// The stage is drawn after the title sprite so the buttons land on top, and act runs after
		// the draw each frame.
		batch.begin();
		stage.draw();
		batch.end();
		stage.act();
	} // show end
	
	public void savescore() {
		// Works on Conf.score, not on the score passed to show. The first slot holding a smaller
		// value takes the new score after every slot below it shifts down one, dropping slot 8.
		// With slots 500, 300 and 100 and a score of 400, slot 2 is the first smaller one, so 300
		// and 100 move to slots 3 and 4 and the table reads 500, 400, 300, 100.
		if (Conf.score > 0) {
			for (int i=1; i<9; i++) {
				if (prefs.getInteger(i+"") < Conf.score) {
					for (int k = 8; k>i; k--)
						prefs.putInteger(k+"", prefs.getInteger((k-1)+""));
					
					prefs.putInteger(i+"", Conf.score);
					prefs.flush();
					// Setting i past 8 ends the search after one insertion. Zeroing Conf.score
					// makes any later call, such as another button press, do nothing.
					i = 10;
					Conf.score = 0;
				}
			}
		}
	} // save score end
	
}
