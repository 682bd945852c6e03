/*
 * Runs one play session of a libGDX game in which numbered polygon enemies (Ai) fall past a Player
 * and are either eaten or cause damage. show() creates the batch, shape renderer, player, HUD,
 * menus and the first enemy row, and places three tinted background sprites; libGDX calls it
 * before render(). Each unpaused render() frame draws the backgrounds, spawns rows, merges
 * overlapping enemies, resolves player contact, then draws or removes enemies, draws the shared
 * particle list and the HUD, and shows the game-over menu. Static flags GAME_PAUSED and GAME_OVER,
 * the static sprites, the background effect and the music persist across PlayScreen instances.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class PlayScreen implements Screen {
	/**
	 * Enemy rows spawn from the top edge; spawnKillLow is one eighth of the height below zero, so
	 * an 800-pixel height gives -100.
	 */
	static int spawnHigh = Conf.appHeight, spawnKillLow = (Conf.appHeight / -8);
	/**
	 * These static initialisers call Gdx.files and Gdx.audio, so the class must load only after
	 * the libGDX application has started.
	 */
	static Sprite bonuslevel = new Sprite(new Texture(Gdx.files.internal("texts/bonuslevel.png")));
	static Sprite nextlevel = new Sprite(new Texture(Gdx.files.internal("texts/nextlevel.png")));
	public static ParticleEffect p_bg = Api.particleLoadAndScale("bgplay", "", Conf.smallerResize);
	/**
	 * Shared effect list: render() updates and draws each effect, then disposes and drops it once
	 * complete.
	 */
	static ArrayList<ParticleEffect> particles = new ArrayList<ParticleEffect>();
	static boolean GAME_PAUSED = false, GAME_OVER = false;
	public static Music levelMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/level.ogg"));

	int spawnCooldown = 0;
	Hud hud;
	Player player;
	PauseMenu pauseMenu;
	GameOverMenu gameOverMenu;
	Sprite getready = new Sprite(new Texture(Gdx.files.internal("texts/getready.png")));
	Sprite combo2 = new Sprite(new Texture(Gdx.files.internal("texts/combo2.png")));
	Sprite combo3 = new Sprite(new Texture(Gdx.files.internal("texts/combo3.png")));
	Sprite combo4 = new Sprite(new Texture(Gdx.files.internal("texts/combo4.png")));
	Sprite combo5 = new Sprite(new Texture(Gdx.files.internal("texts/combo5.png")));
	Sprite comboLost = new Sprite(new Texture(Gdx.files.internal("texts/combolost.png")));

	Sprite help = new Sprite(new Texture(Gdx.files.internal("help.png")));

	SpriteBatch batch;
	ShapeRenderer sr;
	ArrayList<Ai> aiList = new ArrayList<Ai>();
	Ai ai, ai2;
	/**
	 * Scratch value overwritten in generateAi with each new enemy's random scale.
	 */
	float scale;
	ArrayList<ParticleEffect> p_eat = new ArrayList<ParticleEffect>();
	Game game;
	Sprite bg1 = new Sprite(new Texture(Gdx.files.internal("particlebig.png")));
	Sprite bg2 = new Sprite(new Texture(Gdx.files.internal("particlebig.png")));
	Sprite bg3 = new Sprite(new Texture(Gdx.files.internal("particlebig.png")));
	/**
	 * Passed to every Ai and used to centre the player; 75 / 2 is 37 in integer arithmetic.
	 */
	int origSize = 75;
	boolean comboAnim = false;
	Sound damageSound = Gdx.audio.newSound(Gdx.files.internal("audio/damage.ogg"));
	Sound scoreSound = Gdx.audio.newSound(Gdx.files.internal("audio/bonus_up.ogg"));
	/**
	 * Tint arrays hold six floats, read by setColors as two RGB triples: the combo colour followed
	 * by black.
	 */
	float[] greenColor = new float[] { 0, 1, 0, 0, 0, 0 };
	/**
	 * Scaling arrays have four values whose first entry grows with the combo, from 1 (white) to
	 * 3.5 (red).
	 */
	float[] greenSize = new float[] { 2, 1, 1, 1 };
	float[] magentaColor = new float[] { 1, 0, 1, 0, 0, 0 };
	float[] magentaSize = new float[] { 2.5f, 1, 1, 1 };
	float[] cyanColor = new float[] { 0, 1, 1, 0, 0, 0 };
	float[] cyanSize = new float[] { 3, 1, 1, 1 };
	float[] redColor = new float[] { 1, 0, 0, 0, 0, 0 };
	float[] redSize = new float[] { 3.5f, 1, 1, 1 };
	float[] whiteColor = new float[] { 1, 1, 1, 0, 0, 0 };
	float[] grayColor = new float[] { .4f, .4f, .4f, 0, 0, 0 };
	float[] whiteSize = new float[] { 1, 1, 1, 1 };

	/**
	 * Only stores the game; everything that needs a live GL context is built in show().
	 */
	public PlayScreen(Game game) {
		this.game = game;
	}

	/**
	 * Builds the per-session objects, then restarts the music from the start with stop() followed
	 * by play().
	 */
	@Override
	public void show() {
		comboLost.setScale(5);
		bonuslevel.setScale(5);
		nextlevel.setScale(5);
		batch = new SpriteBatch();

		// Places the player near the centre, e.g. an 800 by 600 window gives x = 400 - 37 = 363
		// and y = 300.
		player = new Player(Conf.playerEdges, Gdx.graphics.getWidth() / 2 - origSize / 2, Gdx.graphics.getHeight() / 2);
		sr = new ShapeRenderer();
		hud = new Hud(game);
		pauseMenu = new PauseMenu(game);
		gameOverMenu = new GameOverMenu(game);

		generateAi(spawnHigh);
		p_bg.setPosition(Conf.appWidth / 2, Conf.appHeight / 2);
		if (Conf.allowSound) {
			PlayScreen.levelMusic.stop();
			PlayScreen.levelMusic.play();
		}
		// Sprite.scale adds to the current scale, so bg1 ends up at 1 + 5 * Conf.smallerResize and
		// the others at 1 + Conf.smallerResize.
		bg1.scale(Conf.smallerResize * 5);
		bg2.scale(Conf.smallerResize);
		bg3.scale(Conf.smallerResize);
		// getWidth() and getHeight() are the unscaled sizes, so bg1 is centred on the right edge
		// and bg3 on the left edge, with a random vertical offset.
		bg1.setPosition(Conf.appWidth - (bg1.getWidth() / 2), Api.randomInt(0, Conf.appHeight) - bg1.getHeight());
		// bg2's x is Api.randomInt(0, 1) times the width, which puts it on one of the two side
		// edges.
		bg2.setPosition(Api.randomInt(0, 1) * Conf.appWidth - (bg2.getWidth() / 2), Api.randomInt(0, Conf.appHeight) - bg2.getHeight());
		bg3.setPosition(0 - (bg3.getWidth() / 2), Api.randomInt(0, Conf.appHeight) - bg3.getHeight());
	}

	/**
	 * Appends one row of up to five enemies at height yPos, one per column; a column stays empty
	 * unless Api.random(0.2f, 3f) exceeds 1.7, so a row may hold none at all.
	 */
	private void generateAi(int yPos) {
		System.out.println("generate");
		for (int y = 0; y < 1; y++)
			for (int x = 0; x < 5; x++) {
				if (Api.random(0.2f, 3f) > 1.7f) {
					scale = Api.random(0.5f, 1);
					// A second draw above 1.8 gives the enemy the player's edge count, which makes
					// it edible; otherwise it gets Api.randomInt(3, 6) edges.
					if (Api.random(0.2f, 3f) > 1.8f && player.edges != 0)
						aiList.add(new Ai(
								new Vector2(x * 100 * Conf.smallerResize + Api.randomInt(0, 10), y * 100 + Api.randomInt(0, 10) * Conf.smallerResize + yPos), scale, origSize,
								Api.randomInt(0, 10), player.edges, 1));
					else
						aiList.add(new Ai(new Vector2(x * 100 * Conf.smallerResize + Api.randomInt(0, 10), y * 100 + Api.randomInt(0, 10) * Conf.smallerResize + yPos), scale,
								origSize, Api.randomInt(0, 10), Api.randomInt(3, 6), 1));
				}
			}
	}

	/**
	 * Draws the frame and advances the game; while GAME_PAUSED is set, only the pause menu is
	 * drawn and the music is paused.
	 */
	@Override
	public void render(float delta) {
		if (!GAME_PAUSED) {
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.begin();
			Api.animate(getready, batch, 0, 0);
			Api.animate(nextlevel, batch, 0, Gdx.graphics.getHeight() / 3);
			if (!Conf.lowGFX) {
				bg1.draw(batch);
				bg2.draw(batch);
				bg3.draw(batch);
				p_bg.update(delta);
				p_bg.draw(batch);
				// The combo tints are set on every frame while that combo lasts; a combo value
				// outside 1 to 5 leaves the previous tint in place.
				if (player.combo == 2) {
					Api.animate(combo2, batch, 0, 0);
					bg1.setColor(0, 1, 0, 1);
					bg2.setColor(0, 1, 0, 1);
					bg3.setColor(0, 1, 0, 1);
					p_bg.getEmitters().first().getTint().setColors(greenColor);
					p_bg.getEmitters().first().getScale().setScaling(greenSize);
				}
				if (player.combo == 3) {
					bg1.setColor(1, 0, 1, 1);
					bg2.setColor(1, 0, 1, 1);
					bg3.setColor(1, 0, 1, 1);
					Api.animate(combo3, batch, 0, 0);
					p_bg.getEmitters().first().getTint().setColors(magentaColor);
					p_bg.getEmitters().first().getScale().setScaling(magentaSize);
				}
				if (player.combo == 4) {
					Api.animate(combo4, batch, 0, 0);
					bg1.setColor(0, 1, 1, 1);
					bg2.setColor(0, 1, 1, 1);
					bg3.setColor(0, 1, 1, 1);
					p_bg.getEmitters().first().getTint().setColors(cyanColor);
					p_bg.getEmitters().first().getScale().setScaling(cyanSize);
				}
				if (player.combo == 5) {
					bg1.setColor(1, 0, 0, 1);
					bg2.setColor(1, 0, 0, 1);
					bg3.setColor(1, 0, 0, 1);
					Api.animate(combo5, batch, 0, 0);
					p_bg.getEmitters().first().getTint().setColors(redColor);
					p_bg.getEmitters().first().getScale().setScaling(redSize);
				}
				if (player.combo == 1) {
					bg1.setColor(0, 0, 1, 1);
					bg2.setColor(0, 0, 1, 1);
					bg3.setColor(0, 0, 1, 1);
					Api.animate(comboLost, batch, 0, 0);
					p_bg.getEmitters().first().getTint().setColors(whiteColor);
					p_bg.getEmitters().first().getScale().setScaling(whiteSize);
				}
			}
			batch.end();

			player.show(batch, sr, delta);
			// The spawn check reads the last element, which is the newest row because generateAi
			// appends. New rows start above spawnHigh, so the check passes again only once that
			// row has also fallen below it. The check sits inside the loop, so an empty list, as
			// when generateAi placed no AI, asks for a row here.
			if (aiList.isEmpty())
				generateAi((int) (spawnHigh + (100 * Conf.smallerResize)));
			for (int i = 0; i < aiList.size(); i++) {
				// Spawn a new row once the last AI has dropped below the spawn height
				if (aiList.get(aiList.size() - 1).position.y < spawnHigh) {
					generateAi((int) (spawnHigh + (100 * Conf.smallerResize)));
				}
				// Merging: an enemy with checkCollision flags every other live enemy overlapping
				// it for removal and adds one to its own number per absorbed enemy, capped at 9,
				// so an 8 that absorbs two ends at 9.
				if (aiList.get(i).checkCollision && !aiList.get(i).setToRemove) {
					for (int x = 0; x < aiList.size(); x++) {
						if (aiList.get(x).bounds.overlaps(aiList.get(i).bounds) && i != x && !aiList.get(x).setToRemove) {
							aiList.get(i).number++;
							if (aiList.get(i).number > 9)
								aiList.get(i).number = 9;
							aiList.get(i).updateNumber();
							aiList.get(x).setToRemove = true;
						}
					}
				}
			}
			// Contact is skipped entirely in god mode or after game over; enemies already flagged
			// for removal never count.
			if (!player.godMode && !GAME_OVER) {
				for (int i = 0; i < aiList.size(); i++) {
					if (player.bounds.overlaps(aiList.get(i).bounds) && !aiList.get(i).setToRemove) {
						// While player.begin is set, every touched enemy is eaten whatever its
						// edge count.
						if (aiList.get(i).edges != player.edges && !player.begin) {
							// During the damage cooldown a wrong-shape contact only repositions
							// the player; the enemy stays alive.
							if (player.damageCooldown > 0)
								player.reAdjust();
							else {
								if (Conf.allowSound)
									damageSound.play();
								if (Conf.allowVibration && Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator))
									Gdx.input.vibrate(100);
								aiList.get(i).setToRemove = true;
								if (player.combo >= 2)
									Api.resetAnim(comboLost);
								// Damage: the player takes the enemy's shape and spin, its combo
								// resets to 1, and its shield drops by Conf.playerTakeDamage.
								player.setShape(aiList.get(i).edges, aiList.get(i).rotateSpeed);
								player.combo = 1;
								player.reAdjust();
								player.damageTimer = Conf.playerDamageTimer;
								player.damageCooldown = Conf.playerDamageCooldown;
								player.takeDamage = true;
								aiList.get(i).suspend = Conf.AiSuspendAfterCollision;
								player.shield -= Conf.playerTakeDamage;
							}
						}
						else {
							player.shield += Conf.playerShieldIncrease;
							Api.resetNumberAnim();
							if (player.shield > 100)
								player.shield = 100;
							player.levelProgress += Conf.levelProgressIncrease;
							aiList.get(i).setToRemove = true;
							player.eat = true;
							// Three eats in a row raise the combo by one; the streak counter stops
							// growing once the combo reaches 5.
							if (player.combo < 5)
								player.noCollision++;
							if (player.noCollision >= 3) {
								player.combo++;
								if (player.combo == 2)
									Api.resetAnim(combo2);
								if (player.combo == 3)
									Api.resetAnim(combo3);
								if (player.combo == 4)
									Api.resetAnim(combo4);
								if (player.combo == 5)
									Api.resetAnim(combo5);
								if (player.combo > 5) {
									player.combo = 5;
									combo5.setScale(5);
								}
								player.noCollision = 0;
							}
							// The score uses the already-raised combo, e.g. basicScore 10, combo
							// 3, level 2 and 4 edges give 240 points.
							player.score += Conf.basicScore * player.combo * player.level * player.edges;
							if (Conf.allowSound)
								scoreSound.play();
							player.rotation = aiList.get(i).rotateSpeed;
							if (player.begin) {
								float posX = player.position.x;
								float posY = player.position.y;
								// The first eat replaces the starting player with a new one of the
								// enemy's shape at the same spot; fields other than position come
								// from Player's constructor.
								player = new Player(aiList.get(i).edges, posX, posY);
								player.begin = false;
								player.edges = aiList.get(i).edges;
								player.rotation = aiList.get(i).rotateSpeed;
							}
						}
					}
				}
			}
			for (int i = 0; i < aiList.size(); i++) {
				if (!aiList.get(i).setToRemove)
					aiList.get(i).show(batch, sr, delta);
			}
			// Flagged enemies keep shrinking until shrink() returns true, then are removed; the
			// index steps back so the element shifted into slot i is not skipped.
			for (int i = 0; i < aiList.size(); i++) {
				if (aiList.get(i).setToRemove) {
					if (!Conf.lowGFX) {
						if (aiList.get(i).shrink(batch, sr, delta)) {
							aiList.set(i, null);
							aiList.remove(i);
							i--;
						}
					}
					else {
						// In low-graphics mode there is no shrink animation, so flagged enemies go
						// at once.
						aiList.set(i, null);
						aiList.remove(i);
						i--;
					}

				}
			}
			if (!Conf.lowGFX) {
				for (int i = 0; i < particles.size(); i++) {
					if (particles.get(i).isComplete()) {
						particles.get(i).dispose();
						particles.set(i, null);
						particles.remove(i);
						i--;
					} else {
						particles.get(i).update(delta);
						// Each effect gets its own begin/end pair because the batch was ended
						// after the FPS text of the previous frame.
						batch.begin();
						particles.get(i).draw(batch);
						batch.end();
					}
				}
			}
			hud.show(batch, sr, player, delta);
			batch.begin();
			if (Conf.showFPS)
				Api.fontSmall.draw(batch, Gdx.graphics.getFramesPerSecond() + "", 0, Conf.appHeight - Api.fontSmall.getAscent());
			batch.end();
			// While GAME_OVER is set, the score is copied into Conf.score on every frame before
			// the menu is drawn, while enemies keep moving underneath.
			if (GAME_OVER) {
				Conf.score = player.score;
				gameOverMenu.show(batch, sr, player.score);
			}
		}

		else {
			pauseMenu.show(batch);
			if (Conf.allowSound)
				PlayScreen.levelMusic.pause();
		}
	}

	/**
	 * Size changes are not handled here; layout reads Conf.appWidth, Conf.appHeight and
	 * Gdx.graphics each time it is used.
	 */
	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Setting the shared flag makes the next render() show the pause menu instead of the game.
	 */
	@Override
	public void pause() {
		GAME_PAUSED = true;
	}

	/**
	 * GAME_PAUSED stays set, so the pause menu remains up when the app returns.
	 */
	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// The static sprites, background effect and level music stay for the next play screen.
		batch.dispose();
		sr.dispose();
		Hud.stage.dispose();
		pauseMenu.stage.dispose();
		gameOverMenu.stage.dispose();
		// Every sprite here wraps its own Texture, so each texture is released once; the menu text
		// sprites belong to the menus' own objects.
		for (Sprite sprite : new Sprite[] { getready, combo2, combo3, combo4, combo5, comboLost, help, bg1, bg2, bg3,
				pauseMenu.pauseText, gameOverMenu.gameOverText })
			sprite.getTexture().dispose();
		damageSound.dispose();
		scoreSound.dispose();
	}

	@Override
	public void hide() {
	}

	public void removeEverything() {
	}
}
