package eu.obviren.polygonmaster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Player {
	
	Sprite sPlayer;
	Vector2 playerTextureCenter;
	Vector2 size;
	Vector2 position;
	int movement;
	int lastMovement = 0;
	Sprite num;
	public float accX;
	public float accY;
	Circle bounds;
	ParticleEffect pFx;
	ParticleEffect pBegin;
	ArrayList<ParticleEffect> pEatAnim = new ArrayList<ParticleEffect>();
	ArrayList<ParticleEffect> pDamageAnim = new ArrayList<ParticleEffect>();
	ParticleEffect pSide;
	ParticleEffect pSideHorizontal = Api
			.particleLoadAndScale("player/horizontal_collision", "", Conf.smallerResize);
	ParticleEffect pSideVertical = Api
			.particleLoadAndScale("player/vertical_collision", "", Conf.smallerResize);
	int damageCooldown;
	int damageTimer;
	float shield;
	int level;
	int levelProgress;
	int score;
	Sprite s3;
	Sprite s4;
	Sprite s5;
	Sprite s6 = null;
	boolean eat = false;
	boolean takeDamage = false; // spawn damage particle when set //
	boolean begin = false;

	// god //
	boolean godMode = false;
	float opacity = 1.0f;
	boolean opacityUp = false;
	int opacityCounter;

	int edges = 0;
	float rotation;
	int noCollision = 0;

	int combo = 1;

	boolean bonusLevel = false;

	Sound levelUp = Gdx.audio.newSound(Gdx.files
			.internal("audio/level_up.ogg"));

	Sprite sBlack;

	public Player(int edge, float x, float y) {
		this.edges = Conf.playerEdges;
		rotation = Conf.playerRotation;

		// load player texture //
		s3 = new Sprite(new Texture(Gdx.files.internal("player/3.png")));
		s4 = new Sprite(new Texture(Gdx.files.internal("player/4.png")));
		s5 = new Sprite(new Texture(Gdx.files.internal("player/5.png")));
		s6 = new Sprite(new Texture(Gdx.files.internal("player/6.png")));

		// and set the size according to density and set the center for rotation //
		s3.setSize(s3.getWidth() * Conf.smallerResize, s3.getHeight()
				* Conf.smallerResize);
		s4.setSize(s4.getWidth() * Conf.smallerResize, s4.getHeight()
				* Conf.smallerResize);
		s5.setSize(s5.getWidth() * Conf.smallerResize, s5.getHeight()
				* Conf.smallerResize);
		s6.setSize(s6.getWidth() * Conf.smallerResize, s6.getHeight()
				* Conf.smallerResize);

		s3.setOrigin(s3.getWidth() / 2, s3.getHeight() / 2);
		s4.setOrigin(s4.getWidth() / 2, s4.getHeight() / 2);
		s5.setOrigin(s5.getWidth() / 2, s5.getHeight() / 2);
		s6.setOrigin(s6.getWidth() / 2, s6.getHeight() / 2);

		// pick the sprite for the configured number of edges
		// TODO change to enum //
		if (edges == 3)
			sPlayer = s3;
		if (edges == 4)
			sPlayer = s4;
		if (edges == 5)
			sPlayer = s5;
		if (edges == 6)
			sPlayer = s6;

		// set x and y center for center of rotation //
		this.playerTextureCenter = new Vector2(sPlayer.getWidth() / 2,
				sPlayer.getHeight() / 2);
		// player size, used to keep the picture inside the screen //
		this.size = new Vector2(sPlayer.getWidth(), sPlayer.getHeight()); 
		this.position = new Vector2(x, y);
		this.movement = 0;

		// set bounds or collision with enemy //
		this.bounds = new Circle(0, 0,
				30 * Conf.smallerResize);

		// create particle effects //
		this.pFx = Api.particleLoadAndScale("player/player_fx", "", Conf.smallerResize);
		this.pBegin = Api.particleLoadAndScale("player/begin", "", Conf.smallerResize);

		this.shield = 100;
		this.level = 1;
		this.levelProgress = 0;
		this.combo = 1;
		this.score = 0;

		// Creating a player resets the global AI difficulty to its minimum.
		Conf.aiStandardSpeed = Conf.aiStandardSpeedMin;
		Conf.aiMovement = Conf.aiMovementMin;
	}

	public void show(SpriteBatch batch, ShapeRenderer sr, float delta) {
		// if touch input is on //
		float distX = 0, distY = 0, distance = 0;
		if (!Conf.accelerometer) {
			if (Gdx.input.isTouched()) {
				// Touch y is measured from the top of the screen and position.y from the bottom,
				// hence appHeight minus y. When the touch is farther than TouchMoveSpeed *
				// smallerResize, the player steps exactly that far toward it. For example, with a
				// resize of 1 and speed 10, an offset of (30, 40) is 50 away, so distance is 5 and
				// the step is (6, 8).
				distX = Gdx.input.getX() - (position.x + size.x / 2);
				distY = Gdx.input.getY()
						- (Conf.appHeight - position.y - size.y / 2);
				distance = (float) Math.sqrt(distX * distX + distY * distY);
				distance = distance / (Conf.TouchMoveSpeed * Conf.smallerResize);
				if (distance > 1) {
					position.x += distX / distance;
					position.y -= distY / distance;
					// The border test runs before clamping. The background moves against the
					// player by 1/8 in x and 1/10 in y only while the player is inside the screen.
					if (position.y > Conf.appHeight - size.y
							|| position.x > Conf.appWidth - size.x
							|| position.x < 0 || position.y < 0){
						// player is at the border, background stays //
					} else {
						PlayScreen.p_bg.setPosition(PlayScreen.p_bg.getEmitters().first()
								.getX()
								- distX / distance / 8, 
									PlayScreen.p_bg.getEmitters()
									.first().getY() + distY / distance / 10);
					}
				}
			}
		}
		if (Conf.accelerometer) {
			accY = Gdx.input.getAccelerometerY() - Conf.calibY;
			accX = Gdx.input.getAccelerometerX() - Conf.calibX;
			// move player by device tilt //
			position.y -= accY * Conf.accelMovementSpeed * Conf.smallerResize;
			position.x -= accX * Conf.accelMovementSpeed * Conf.smallerResize;
			if (position.y > Conf.appHeight - size.y
				|| position.x > Conf.appWidth - size.x
				|| position.x < 0 || position.y < 0){
				// player is at the border, background stays //
			} else {
				PlayScreen.p_bg.setPosition(PlayScreen.p_bg.getEmitters().first()
						.getX()
						+ accX * Conf.accelMovementSpeed * Conf.smallerResize / 8, 
							PlayScreen.p_bg.getEmitters()
							.first().getY() + accY * Conf.accelMovementSpeed * Conf.smallerResize / 10);
			}
		}

		// game over when shield is depleted //
		if (shield <= 0) {
			shield = 0;
			PlayScreen.GAME_OVER = true;
		}

		// level up //
		if (levelProgress >= 100) {
			// Any progress above 100 is dropped. Past maxLevels the AI values stay where they are.
			// For example, with min 2, max 12, maxLevels 10 and level 3, the value is 2 + 1 * 3 =
			// 5.
			levelProgress = 0;
			level ++;

			Api.resetAnim(PlayScreen.nextlevel);

			// make level smarter //
			if (level < Conf.maxLevels){
				Conf.aiStandardSpeed = Conf.aiStandardSpeedMin + 
						(Conf.aiStandardSpeedMax - Conf.aiStandardSpeedMin) / Conf.maxLevels * level;
				Conf.aiMovement = Conf.aiMovementMin + 
						(Conf.aiMovementMax - Conf.aiMovementMin) / Conf.maxLevels * level;
			}
		}
		if (!PlayScreen.GAME_OVER) {

			// DAMAGE //
			if(damageCooldown != 0) damageCooldown --;
			if (damageTimer > 0){
				
				// The red clear fades out: a timer of 10 starts at full red and loses 0.2 of it
				// per frame.
				Gdx.gl.glClearColor(damageTimer / 10.0f, 0.0f, 0.0f, 1.0f);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				damageTimer -= 2;
			}

			// shild break //
			shield -= Conf.shieldConstantDamage;

			if (Gdx.input.isKeyPressed(Keys.ESCAPE)) {
				PlayScreen.GAME_PAUSED = true;
			}

			// set last move for stoping move and reset //
			lastMovement = movement;
			movement = 0;


			// check if player is out of screen //
			// left, right, top, bottom ... if he is set to side
			// and start pSide particle at side //
			if (position.x < 0) {
				position.x = 0;
				pSide = pSideHorizontal;
				pSide.setPosition(position.x, position.y + size.y / 2);
				pSide.setDuration(500);
				pSide.start();
			}
			if (position.x > Conf.appWidth - size.x) {
				pSide = pSideHorizontal;
				position.x = Conf.appWidth - size.x;
				pSide.setPosition(position.x + size.x,
						position.y + size.y / 2);
				pSide.setDuration(500);
				pSide.start();
			}
			if (position.y < 0) {
				pSide = pSideVertical;
				position.y = 0;
				pSide.setPosition(position.x + size.x / 2, position.y);
				pSide.setDuration(500);
				pSide.start();
			}
			if (position.y > Conf.appHeight - size.y) {
				pSide = pSideVertical;
				position.y = Conf.appHeight - size.y;
				pSide.setPosition(position.x + size.x / 2, position.y + size.y);
				pSide.setDuration(500);
				pSide.start();
			}
			// show side particle //
			if (pSide != null) {
				pSide.update(delta);
				batch.begin();
				pSide.draw(batch);
				batch.end();
			}

			// set bounds due to sprite resize //
			bounds.setPosition(position.x +
					playerTextureCenter.x,
					position.y +
					playerTextureCenter.y);

			if (!Conf.lowGFX) {
				// set glow on the player //
				pFx.setPosition(position.x + playerTextureCenter.x, position.y
						+ playerTextureCenter.y);
				pFx.update(delta);

				if (eat) {
					ParticleEffect pEat = Api
							.particleLoadAndScale("player/eat", "", Conf.smallerResize);

					pEat.setDuration(Conf.playerEatEffectDuration);
					// This position is replaced in the draw loop before the first draw.
					pEat.setPosition(playerTextureCenter.x + 10,
							position.y + playerTextureCenter.y + 5);
					pEat.start();
					pEatAnim.add(pEat);
					eat = false;
				}
				if (takeDamage) {
					ParticleEffect pDamage = Api
							.particleLoadAndScale("player/damage", "", Conf.smallerResize);
					pDamage.setDuration(Conf.playerDamageEffectDuration);
					pDamage.start();
					pDamageAnim.add(pDamage);
					takeDamage = false;
				}
			}

			// move sprite to player position //
			sPlayer.setPosition(position.x, position.y);

			// set rotation //
			sPlayer.setRotation(sPlayer.getRotation() + rotation);

			// pulse up //
			if (opacity >= 1) {
				opacityUp = false;
				if (opacityCounter < 0){
					opacityCounter = 40;}
			}
			if (opacity <= 0.5) {
				opacityUp = true;
			}
			opacityCounter --;
			if (opacityCounter < 0){
				if (!opacityUp) {
					opacity -= 0.02f;
				} else {
					opacity += 0.02f;
				}
			}
			sPlayer.setColor(1, 1, 1, opacity);

			// main draw //
			batch.begin();
			if (begin) {
				// begining = particle effect //
				pBegin.setPosition(position.x +
						playerTextureCenter.x,
						position.y +
						playerTextureCenter.y);
				pBegin.update(delta);
				pBegin.draw(batch);
			} else {
				if (!Conf.lowGFX) {
					pFx.draw(batch);
				}
				sPlayer.draw(batch);

			}
			batch.end();

			if (Conf.lowGFX) {
				// Eat is cleared only in the full-graphics path, so here the text is drawn on
				// every frame for as long as eat stays set.
				if (eat) { // more score fx //
					batch.begin();
					Api.numberShow("+" + (Conf.basicScore * combo * level * edges),
							batch, position.x + size.x / 2,
							position.y + size.y / 2, 0, 1, 1);
					batch.end();
				}
			} else {
				// draw player eat anims, removing finished ones //
				for (int i = 0; i < pEatAnim.size(); i++) {
					// Removing at i shifts the next effect into slot i, so i steps back to take
					// it this frame.
					if (pEatAnim.get(i).isComplete()) {
						pEatAnim.get(i).dispose();
						pEatAnim.set(i, null);
						pEatAnim.remove(i);
						i--;
					} else {
						pEatAnim.get(i).setPosition(
								position.x + size.x / 2,
								position.y + size.y / 2);
						pEatAnim.get(i).update(delta);
						batch.begin();
						// integer for score fx //
						Api.numberShow("+" + (Conf.basicScore * combo * level * edges),
								batch, position.x + size.x / 2,
								position.y + size.y / 2, 0, 1, 1);
						pEatAnim.get(i).draw(batch);
						batch.end();
					}

				}
				// draw player damage anims, removing finished ones //
				for (int i = 0; i < pDamageAnim.size(); i++) {
					if (pDamageAnim.get(i).isComplete()) {
						pDamageAnim.get(i).dispose();
						pDamageAnim.set(i, null);
						pDamageAnim.remove(i);
						i--;
					} else {
						pDamageAnim.get(i).setPosition(
								position.x + size.x / 2,
								position.y + size.y / 2);
						pDamageAnim.get(i).update(delta);
						batch.begin();
						pDamageAnim.get(i).draw(batch);
						batch.end();
					}
				}
			}
		}
	}

	// push the player back by a fixed step against its last movement //
	public void reAdjust() {

		// Codes 1 to 4 each push the player back by 6 scaled units; code 0 pushes it the same way
		// as 1.
		if (lastMovement == 1)
			position.y -= Conf.collisionReturnMove * Conf.smallerResize;
		if (lastMovement == 2)
			position.y += Conf.collisionReturnMove * Conf.smallerResize;
		if (lastMovement == 3)
			position.x += Conf.collisionReturnMove * Conf.smallerResize;
		if (lastMovement == 4)
			position.x -= Conf.collisionReturnMove * Conf.smallerResize;
		if (lastMovement == 0)
			position.y -= Conf.collisionReturnMove * Conf.smallerResize;
	}

	/**
	 * Edges outside 3 to 6 keep the current sprite but are still stored, and the stored value
	 * feeds the score shown on eat.
	 */
	public void setShape(int edges, float rotation) {
		// when new shape is need this methon switches models //
		if (edges == 3)
			sPlayer = s3;
		if (edges == 4)
			sPlayer = s4;
		if (edges == 5)
			sPlayer = s5;
		if (edges == 6)
			sPlayer = s6;
		this.edges = edges;
		this.rotation = rotation;
	}
	
}
