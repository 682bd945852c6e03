/*
 * Draws the in-game heads-up display: labels for level, shield, score and combo multiplier, three
 * outlined bars for shield, level progress and collision-free streak, and a menu button that
 * pauses play. The constructor lays every element out once and stores labels, styles and the stage
 * in static fields, so each new Hud replaces the previous one's. show is called each frame with
 * the player and sets the stage as input processor. It then fills the bars from the player's
 * shield, levelProgress, noCollision and combo values, outlines them, refreshes the label text,
 * and finally acts and draws the stage.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class Hud {
    
    static Label.LabelStyle sHud, sHudCyan, sHudGreen, sHudMagenta, sHudRed;
    static Label lLevel, lScore, lShield, lBonus, lCombo;
    static TextButton bMenu;
    static Stage stage;
    static TextButton.TextButtonStyle buttonStyle;
    
    Rectangle rLevel, rShield, rCombo;
    
    public Hud(Game game) {
        
        sHud = new Label.LabelStyle(Api.squareFont, Color.WHITE);
        sHudCyan = new Label.LabelStyle(Api.squareFont, Color.CYAN);
        sHudGreen = new Label.LabelStyle(Api.squareFont, Color.GREEN);
        sHudMagenta = new Label.LabelStyle(Api.squareFont, Color.MAGENTA);
        sHudRed = new Label.LabelStyle(Api.squareFont, Color.RED);
        
        lLevel = new Label("LVL 00  ", sHud);
        // The left margin is 1% of the width; lShield is placed one label height below lLevel.
        lLevel.setPosition(Conf.appWidth * 0.01f, Conf.appHeight*0.035f);
        
        lShield = new Label("SHIELD  ", sHud);
        lShield.setPosition(lLevel.getX(), lLevel.getY() - lLevel.getHeight());
        
        lScore = new Label("SCORE: 0000000", sHud);
        // Right-aligned so that the right margin equals the left one: x = appWidth - margin -
        // label width.
        lScore.setPosition(Conf.appWidth - lLevel.getX() - lScore.getWidth(), lLevel.getY());
        
        lBonus = new Label(" COMBO: ", sHud);
        
        lCombo = new Label(" x1", sHud);
        
        buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = Api.buttonSkin.getDrawable("menu");
        buttonStyle.over = Api.buttonSkin.getDrawable("menu_press");
        buttonStyle.down = Api.buttonSkin.getDrawable("menu_press");
        buttonStyle.font = Api.squareFont;
        
        bMenu = new TextButton("", buttonStyle);
        // Scaled by separate horizontal and vertical factors, then pinned to the top-right corner.
        bMenu.setSize(bMenu.getWidth() * Conf.wResize, bMenu.getHeight() * Conf.hResize);
        bMenu.setPosition(Conf.appWidth - bMenu.getWidth(), Conf.appHeight - bMenu.getHeight());
        bMenu.addListener( new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("menu clicked");
                // Only raises the static pause flag and consumes the touch.
                PlayScreen.GAME_PAUSED = true;
                return true;
            }
        } );
        
        stage = new Stage(Conf.appWidth, Conf.appHeight);
        stage.addActor(lBonus);
        stage.addActor(lScore);
        stage.addActor(lShield);
        stage.addActor(lLevel);
        stage.addActor(lCombo);
        stage.addActor(bMenu);
        
        // The level and shield bars both start where the SHIELD label ends, so they line up. Each
        // takes the middle half of its label's height: offset a quarter, height one half.
        rLevel = new Rectangle(lLevel.getX() + lShield.getWidth(), lLevel.getY() + lLevel.getHeight()/4, Conf.appWidth/5, lLevel.getHeight() / 2);
        // The shield bar runs to the right margin. With appWidth 1000, margin 10 and label width
        // 80, it starts at x 90 and is 1000 - 20 - 80 = 900 wide, ending at 990.
        rShield = new Rectangle(lShield.getX() + lShield.getWidth(), lShield.getY() + lShield.getHeight()/4, Conf.appWidth - lShield.getX()*2 - lShield.getWidth(), lShield.getHeight() / 2);
        
        lBonus.setPosition(rLevel.x + rLevel.width, lLevel.getY());
        // The combo bar is a twelfth of the width and sits after the COMBO label, with the
        // multiplier label placed right after it.
        rCombo = new Rectangle(lBonus.getX() + lBonus.getWidth(), lLevel.getY() + lLevel.getHeight()/4, Conf.appWidth/12, lLevel.getHeight() / 2);
        lCombo.setPosition(rCombo.getX() + rCombo.getWidth(), lLevel.getY());
    }
    
    public void show(SpriteBatch batch, ShapeRenderer sr, Player p, float delta) {
        Gdx.input.setInputProcessor(stage);
        // draw shapes
        
        sr.begin(ShapeRenderer.ShapeType.Filled);
        
        // Shield is read on a 0-100 scale: 50 fills half the bar in white, and 25 or less turns it
        // red.
        if (p.shield > 25)
            sr.setColor(Color.WHITE);
        else
            sr.setColor(Color.RED);
        sr.rect(rShield.x, rShield.y, rShield.width * ( p.shield / 100f ), rShield.height);
        
        if (p.levelProgress < 75)
            sr.setColor(Color.WHITE);
        else
            sr.setColor(Color.CYAN);
        // levelProgress also uses 0-100; from 75 on the bar turns cyan.
        sr.rect(rLevel.x, rLevel.y, rLevel.width * (p.levelProgress / 100f), rLevel.height);
        
        if (p.noCollision >= 2)
            sr.setColor(Color.CYAN);
        else
            sr.setColor(Color.WHITE);
        // Below combo 5 the bar fills in thirds of noCollision: 1 gives a third in white, 2 gives
        // two thirds in cyan, and 3 gives the full bar. At combo 5 it is drawn full and cyan
        // whatever noCollision is.
        if (p.combo < 5)
            sr.rect(rCombo.x, rCombo.y, p.noCollision * (rCombo.width / 3), rCombo.height);
        else {
            sr.setColor(Color.CYAN);
            sr.rect(rCombo.x, rCombo.y, rCombo.width, rCombo.height);
        }
        
        sr.end();
        sr.begin(ShapeRenderer.ShapeType.Line);
        
        // Each bar gets a white outline and then a black one inset by one pixel on every side,
        // leaving a thin border with a dark gap around the fill.
        sr.setColor(Color.WHITE);
        sr.rect(rLevel.x, rLevel.y, rLevel.width, rLevel.height);
        sr.rect(rShield.x, rShield.y, rShield.width, rShield.height);
        sr.rect(rCombo.x, rCombo.y, rCombo.width, rCombo.height);
        
        sr.setColor(Color.BLACK);
        sr.rect(rLevel.x + 1f, rLevel.y + 1f, rLevel.width - 2, rLevel.height - 2);
        sr.rect(rShield.x + 1f, rShield.y + 1f, rShield.width - 2, rShield.height - 2);
        sr.rect(rCombo.x + 1f, rCombo.y + 1f, rCombo.width - 2, rCombo.height - 2);
        
        
        sr.end();
        
        lLevel.setText("LVL " + Api.addZeros(p.level, 2) + "  ");
        // Combo below 2 blanks the label, and 2 to 5 show the multiplier in green, magenta, cyan
        // or red. Any other value leaves the previous text and colour in place.
        if (p.combo < 2)
            lCombo.setText("");
        if (p.combo == 2) {
            lCombo.setText(" x2");
            lCombo.setStyle(sHudGreen);
        }
        if (p.combo == 3) {
            lCombo.setText(" x3");
            lCombo.setStyle(sHudMagenta);
        }
        if (p.combo == 4) {
            lCombo.setText(" x4");
            lCombo.setStyle(sHudCyan);
        }
        if (p.combo == 5) {
            lCombo.setText(" x5");
            lCombo.setStyle(sHudRed);
        }
        lScore.setText("SCORE: " + Api.addZeros(p.score, 7));
        
        // Here act runs before draw, unlike in the game-over and pause overlays.
        stage.act();
        batch.begin();
        stage.draw();
        batch.end();
    }
}
