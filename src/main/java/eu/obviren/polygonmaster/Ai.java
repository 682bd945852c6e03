/*
 * Models one falling enemy polygon: each show call advances its timers, moves it, bounces it off
 * the side walls and draws it, and shrink plays its removal animation. Two Vector3 timers,
 * vertical and horizontal, hold burst frames left in x, burst speed in y and cooldown frames in z;
 * a burst starts once the cooldown goes below zero. checkCollision is true only while a burst
 * runs. Sizes use Conf.smallerResize, so Api.Init must run before construction.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Ai {

	Vector2 position;
	Vector2 size;
	int color;
	int edges;
	int number;
	float scale;
	Circle bounds;
	float rotateSpeed;
	float standardSpeed;
	Sprite sprite;
	Vector2 spriteTextureCenter;
	Vector2 spriteSize;
	int suspend = 0;
	ParticleEffect pAi;
	Vector3 vertical;
	Vector3 horizontal;
	boolean collisionCheckVertical;
	boolean collisionCheckHorizontal;
	boolean checkCollision;
	boolean setToRemove = false;

	ParticleEffect pAiSideCollision = Api.particleLoadAndScale("ai/side", "",
			Conf.smallerResize);

	public Ai(Vector2 position, float scale, float origSize, int color,
			int edges, int number) {
		this.position = new Vector2(position.x, position.y);

		this.size = new Vector2(origSize * scale * Conf.smallerResize, origSize
				* scale * Conf.smallerResize);
		this.color = color;
		this.edges = edges;
		this.number = number;
		this.scale = scale;

		// Collision radius is 30 base pixels times smallerResize and scale, e.g. 1.5 and 2 give
		// 90.
		this.bounds = new Circle(0, 0, 30 * Conf.smallerResize * scale);

		// Spin per frame comes from [-7, 7); values strictly between -0.8 and 0.8 become 0.8 so it
		// always turns visibly.
		rotateSpeed = Api.random(-7, 7);
		if (rotateSpeed < 0.8f && rotateSpeed > -0.8f)
			rotateSpeed = 0.8f;
		this.standardSpeed = Conf.aiStandardSpeed * Conf.smallerResize;

		// The path joins edges then color, e.g. edges 4 and color 2 give ai/42.png.
		sprite = new Sprite(new Texture(Gdx.files.internal("ai/" + edges
				+ color + ".png")));
		sprite.setSize(this.size.x, this.size.y);
		sprite.setOrigin(size.x / 2, size.y / 2);
		spriteTextureCenter = new Vector2(sprite.getWidth() / 2, sprite
				.getHeight() / 2);
		spriteSize = new Vector2(sprite.getWidth(), sprite.getHeight());

		pAi = Api.particleLoadAndScale("ai/fx_" + color, "", Conf.smallerResize
				* scale);

		// There is no burst at first: each Ai falls for a random cooldown before its first move.
		vertical = new Vector3(
				0,
				0,
				Api.random(Conf.aiCooldownLow, Conf.aiCooldownHigh));
		horizontal = new Vector3(0, 0, Api.random(Conf.aiCooldownLow,
				Conf.aiCooldownHigh));
	}

	public void show(SpriteBatch batch, ShapeRenderer sr, float delta) {

		if (suspend > 0) {
			suspend--;
		}
		// Below the kill line it is only flagged; it stops moving but is still drawn this frame.
		if (this.position.y < PlayScreen.spawnKillLow) {
			setToRemove = true;
		} else {
			collisionCheckVertical = false;
			collisionCheckHorizontal = false;

			this.bounds.setPosition(position.x + spriteTextureCenter.x,
					position.y + spriteTextureCenter.y);

			// vertical
			if (vertical.x > 0) {
				vertical.x--;
				// Squaring makes the burst upward for any sign; y = 10 at smallerResize 1 gives
				// 1.0 per frame against the 1.5 fall.
				position.y += (vertical.y * vertical.y) / 100;
				collisionCheckVertical = true;
			} else {
				if (vertical.z < 0) {
					vertical.set(
							Api.randomInt(Conf.aiTimeLow, Conf.aiTimeHigh),
							Api.random(Conf.aiMovement / 3.5f, Conf.aiMovement)
									* Conf.smallerResize, Api.random(
									Conf.aiCooldownLow, Conf.aiCooldownHigh));
					// This overwrites the drawn cooldown, so the next vertical burst follows right
					// after this one ends.
					vertical.z = -1;
				} else {
					vertical.z--;
				}
				collisionCheckVertical = false;
			}

			// horizontal

			if (horizontal.x > 0) {
				collisionCheckHorizontal = true;
				horizontal.x--;

				// bounce of the walls if it collides
				if (position.x < 0) {
					position.x = 0;
					// Mirror and add 2: -8 at the left wall becomes 10, 8 at the right becomes -6;
					// z gets 20 more cooldown frames.
					horizontal.y = (horizontal.y * -1) + 2;
					horizontal.z += 20;
					
					if(Conf.lowGFX == false) {
						pAiSideCollision.start();
						pAiSideCollision.setDuration(500);
						pAiSideCollision.setPosition(position.x, position.y
								+ spriteSize.y / 2);
						PlayScreen.particles.add(pAiSideCollision);
					}
					
				}

				if (position.x > Conf.appWidth - spriteSize.x) {
					position.x = Conf.appWidth - spriteSize.x;
					horizontal.y = (horizontal.y * -1) + 2;
					horizontal.z += 20;
					
					if(Conf.lowGFX == false) { 
						pAiSideCollision.start();
						pAiSideCollision.setDuration(500);
						pAiSideCollision.setPosition(Conf.appWidth, position.y
								+ spriteSize.y / 2);
						PlayScreen.particles.add(pAiSideCollision);
					}
				}

				// The step shrinks with frames left: y = 10 moves 4 pixels with 40 left, 0.1 with
				// 1 left.
				position.x += (horizontal.y * horizontal.x) / 100;

			} else {
				if (horizontal.z < 0) {
					// Unlike vertical, this keeps its drawn cooldown, and the speed may be
					// negative.
					horizontal.set(
							Api.randomInt(Conf.aiTimeLow, Conf.aiTimeHigh),
							Api.random(-Conf.aiMovement, Conf.aiMovement)
									* Conf.smallerResize, Api.random(
									Conf.aiCooldownLow, Conf.aiCooldownHigh));
				} else {
					horizontal.z--;
				}
				collisionCheckHorizontal = false;
			}

			if (collisionCheckHorizontal == true
					|| collisionCheckVertical == true) {
				checkCollision = true;
			} else {
				checkCollision = false;
			}

			position.y -= standardSpeed;
		}

		sprite.setPosition(position.x, position.y);
		sprite.setRotation(sprite.getRotation() + rotateSpeed);
		if(Conf.lowGFX == false) { 
			pAi.setPosition(position.x + size.x / 2, position.y + size.y / 2);
			pAi.update(delta);
		}
		// It opens and closes the batch itself, so the batch must not already be open.
		batch.begin();
		sprite.draw(batch);
		if(Conf.lowGFX == false) pAi.draw(batch);
		batch.end();
	}

	/**
	 * Each call draws the sprite 3 pixels smaller and returns true once width is under 5, e.g. 19
	 * calls from 60; particles ignore lowGFX here.
	 */
	public boolean shrink(SpriteBatch batch, ShapeRenderer sr, float delta) {
		sprite.setPosition(position.x, position.y);
		sprite.setRotation(sprite.getRotation() + rotateSpeed);
		pAi.setPosition(position.x + size.x / 2, position.y + size.y / 2);
		sprite.setSize(sprite.getWidth() - 3, sprite.getHeight() - 3);
		pAi.update(delta);
		batch.begin();
		sprite.draw(batch);
		pAi.draw(batch);
		batch.end();

		if (sprite.getWidth() < 5) {
			return true;
		} else {
			return false;
		}

	}

	public void updateNumber() {

	}

}
