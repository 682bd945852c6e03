/*
 * Builds the pause overlay as a scene2d stage with Resume, Menu and Exit buttons stacked down the
 * centre. show draws it each frame, starting with Api.initRender. show also hands input to the
 * stage, so the buttons receive touches while the pause lasts. Each button clears the static pause
 * flag. Resume also restarts the level music when sound is allowed, Menu disposes the game and
 * current screen and switches to a new MenuScreen, and Exit disposes the game and ends the
 * process.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class PauseMenu {
    Label.LabelStyle style = new Label.LabelStyle(Api.font, Color.WHITE);
    
    TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
    TextButton bResume, bMain, bExit;
    Stage stage;
    Sprite pauseText;
    
    public PauseMenu(final Game game) {
        
        buttonStyle.up = Api.buttonSkin.getDrawable("btn");
        buttonStyle.font = Api.font;
        
        // buttons
        bResume = new TextButton("RESUME", buttonStyle);
        bResume.setSize(bResume.getWidth() * Conf.smallerResize, bResume.getHeight() * Conf.smallerResize);
        // The column starts at appHeight/1.7, for example y 500 on an 850-high screen, a little
        // lower than the game-over column. Menu and Exit follow, each 1.2 button heights below the
        // one above.
        bResume.setPosition((Conf.appWidth - bResume.getWidth()) / 2, Conf.appHeight / 1.7f);
        bResume.addListener( new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PlayScreen.GAME_PAUSED = false;
                // Music restarts only with sound enabled, so a muted game stays silent after
                // unpausing.
                if (Conf.allowSound)
                    PlayScreen.levelMusic.play();
                
                return true;
            }
        } );
        
        bMain = new TextButton("MENU", buttonStyle);
        bMain.setSize(bMain.getWidth() * Conf.smallerResize, bMain.getHeight() * Conf.smallerResize);
        bMain.setPosition((Conf.appWidth - bMain.getWidth()) / 2, bResume.getY() - bResume.getHeight() * 1.2f);
        bMain.addListener( new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PlayScreen.GAME_PAUSED = false;
                game.dispose();
                // The game is disposed before the current screen, and the new menu screen is set
                // last.
                game.getScreen().dispose();
                game.setScreen(new MenuScreen(game));
                
                return true;
            }
        } );
        
        bExit = new TextButton("EXIT", buttonStyle);
        bExit.setSize(bExit.getWidth() * Conf.smallerResize, bExit.getHeight() * Conf.smallerResize);
        bExit.setPosition((Conf.appWidth - bExit.getWidth()) / 2, bMain.getY() - bMain.getHeight() * 1.2f);
        bExit.addListener( new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.dispose();
                PlayScreen.GAME_PAUSED = false;
                System.exit(0);
                return true;
            }
        } );
        
        stage = new Stage(Conf.appWidth, Conf.appHeight);
        stage.addActor(bResume);
        stage.addActor(bMain);
        stage.addActor(bExit);
        
        pauseText = new Sprite(new Texture(Gdx.files.internal("pause.png")));
    }
    
    public void show(SpriteBatch batch) {
        Gdx.input.setInputProcessor(stage);
        Api.initRender();
        
        batch.begin();
        // The image is centred on its scaled width and placed appHeight/8 above Resume. A
        // 200-px-wide image with smallerResize 2 is drawn 400 wide, starting 200 left of centre.
        batch.draw(pauseText, Conf.appWidth/2 - pauseText.getWidth() / 2f * Conf.smallerResize, bResume.getY() + Conf.appHeight / 8,
                pauseText.getWidth() * Conf.smallerResize, pauseText.getHeight() * Conf.smallerResize);
        
        batch.end();
        
        // The stage is drawn after the image so the buttons sit on top, and act follows the draw.
        batch.begin();
        stage.draw();
        batch.end();
        stage.act();
    }
    
}
