/*
 * Static helpers shared by the game: Init sizes the screen factors in Conf and builds the fonts
 * and button skin, and the rest are utilities for random numbers, number formatting, rounding,
 * particle and animation loading, polygon-circle hit tests and per-frame fade animations. animate
 * and numberShow each advance one animation step per call and rely on resetAnim and
 * resetNumberAnim to restart. Font fields are null until Init runs.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Api {
	static BitmapFont font;
	static BitmapFont fontSmall;
	static BitmapFont fontSmall2;
	static BitmapFont fontNarrow;
	static BitmapFont squareFont;
	static Skin buttonSkin;
	static TextButton.TextButtonStyle buttonStyle;
	static TextButton button;
	static Stage stage;
	static Label label;
	static BitmapFont fontBig;
	static BitmapFont numberFont;

	/**
	 * A zero destination means centre: x centres the sprite, y is half the screen height. Each
	 * call grows scale by 0.15 and lowers alpha by 0.03 until scaleX reaches 5; from resetAnim
	 * that is 27 draws, ending near alpha 0.19.
	 */
	public static void animate(Sprite sprite, SpriteBatch batch,
			float destinationX, float destinationY) {
		sprite.setPosition(
				destinationX == 0 ? Gdx.graphics.getWidth() / 2
						- sprite.getWidth() / 2 : destinationX,
				destinationY == 0 ? Gdx.graphics.getHeight() / 2
						: destinationY);
		if (sprite.getScaleX() < 5) {
			sprite.scale(0.15f);
			sprite.setColor(1, 1, 1, sprite.getColor().a - 0.03f);

			sprite.draw(batch);
		}

	}

	public static void resetNumberAnim() {
		numberFont.setScale(3);
		numberFont.setColor(1, 1, 1, 1);
	}

	/**
	 * It draws while alpha exceeds 0.1, then enlarges by 0.18 times smallerResize and fades by
	 * 0.08; after resetNumberAnim that gives 12 draws, the first still white and later ones in r,
	 * g, b.
	 */
	public static void numberShow(String score, SpriteBatch batch,
			float positionX, float positionY, float r, float g, float b) {

		if (numberFont.getColor().a > 0.1f) {
			numberFont.draw(batch, score, positionX, positionY);

			numberFont.scale(0.18f * Conf.smallerResize);
			numberFont.setColor(r, g, b, numberFont.getColor().a - 0.08f);
		}
	}

	public static void resetAnim(Sprite sprite) {
		sprite.setScale(1);
		sprite.setColor(1, 1, 1, 1);
	}

	/**
	 * Each polygon edge, including the closing edge from the last vertex back to the first, is
	 * tested against the circle using its squared radius; only edge contact counts, so a circle
	 * lying wholly inside the polygon gives false.
	 */
	public static boolean overlaps(Polygon polygon, Circle circle) {
		float[] vertices = polygon.getTransformedVertices();
		Vector2 center = new Vector2(circle.x, circle.y);
		float squareRadius = circle.radius * circle.radius;
		for (int i = 0; i < vertices.length; i += 2) {
			if (i == 0) {
				if (Intersector.intersectSegmentCircle(new Vector2(
						vertices[vertices.length - 2],
						vertices[vertices.length - 1]), new Vector2(
						vertices[i], vertices[i + 1]), center, squareRadius))
					return true;
			} else {
				if (Intersector.intersectSegmentCircle(new Vector2(
						vertices[i - 2], vertices[i - 1]), new Vector2(
						vertices[i], vertices[i + 1]), center, squareRadius))
					return true;
			}
		}
		return false;
	}

	public static void initRender() {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * Uniform in [min, max).
	 */
	public static float random(float min, float max) {
		return (float) (min + (Math.random() * ((max - min))));
	}
	
	/**
	 * Both ends are included, e.g. (10, 50) gives one of 41 values.
	 */
	public static int randomInt(int min, int max) {
		return (int) (min + (Math.random() * ((max - min)+1)));
	}

	/**
	 * The second argument is the image directory passed to ParticleEffect.load, and only the first
	 * emitter is resized.
	 */
	public static ParticleEffect particleLoadAndScale(String name, String info,
			float resizeAmount) {
		ParticleEffect p = new ParticleEffect();
		p.load(Gdx.files.internal(name), Gdx.files.internal(info));
		float scaling;
		// high
		scaling = p.getEmitters().get(0).getScale()
				.getHighMax();
		// setHigh and setLow set both min and max to one value, so each range collapses to its old
		// max times resizeAmount, e.g. high 10..20 scaled by 1.5 becomes 30..30.
		p.getEmitters().get(0).getScale().setHigh(
				scaling * resizeAmount);
		// low
		scaling = p.getEmitters().get(0).getScale()
				.getLowMax();
		p.getEmitters().get(0).getScale().setLow(
				scaling * resizeAmount);

		// high
		scaling = p.getEmitters().get(0).getVelocity()
				.getHighMax();
		p.getEmitters().get(0).getVelocity().setHigh(
				scaling * resizeAmount);
		// low
		scaling = p.getEmitters().get(0).getVelocity()
				.getLowMax();
		p.getEmitters().get(0).getVelocity().setLow(
				scaling * resizeAmount);

		// high
		scaling = p.getEmitters().get(0).getSpawnHeight()
				.getHighMax();
		p.getEmitters().get(0).getSpawnHeight().setHigh(
				scaling * resizeAmount);
		// low
		scaling = p.getEmitters().get(0).getSpawnHeight()
				.getLowMax();
		p.getEmitters().get(0).getSpawnHeight().setLow(
				scaling * resizeAmount);

		// high
		scaling = p.getEmitters().get(0).getSpawnWidth()
				.getHighMax();
		p.getEmitters().get(0).getSpawnWidth().setHigh(
				scaling * resizeAmount);
		// low
		scaling = p.getEmitters().get(0).getSpawnWidth()
				.getLowMax();
		p.getEmitters().get(0).getSpawnWidth().setLow(
				scaling * resizeAmount);
		return p;
	}

	public static String addZeros(int number, int maxDigits) {

		StringBuilder sb = new StringBuilder();

		// Pads on the left to maxDigits, e.g. (42, 5) gives 00042; a number already that long or
		// longer is returned unchanged.
		int addZeros = maxDigits - String.valueOf(number).length();
		for (int i = 0; i < addZeros; i++) {
			sb.append("0");
		}
		sb.append(number);
		return sb.toString();
	}

	public static double round(double value, int places) {
		if (places < 0)
			throw new IllegalArgumentException();

		// BigDecimal(double) keeps the exact binary value, so 2.675 rounds to 2.67 at 2 places
		// since it is stored just below 2.675.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * This must run before any code that reads Conf.smallerResize, such as AI and particle sizing.
	 */
	public static void Init() {
		Conf.appWidth = Gdx.graphics.getWidth();
		Conf.appHeight = Gdx.graphics.getHeight();

		Conf.wResize = Conf.appWidth / 480f;
		Conf.hResize = Conf.appHeight / 800f;
		// smallerResize takes the smaller ratio to the 480x800 base: 720x1280 gives 1.5 and 1.6, so
		// 1.5.
		if (Conf.wResize < Conf.hResize) {
			Conf.smallerResize = Conf.wResize;
		} else {
			Conf.smallerResize = Conf.hResize;
		}

		// All text fonts load the same file at different scales, e.g. at smallerResize 1.5
		// fontNarrow is 1.0 wide by 1.5 tall.
		font = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), false);
		font.setScale(Conf.smallerResize);
		fontNarrow = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), false);
		fontNarrow.setScale(Conf.smallerResize / 1.5f, Conf.smallerResize);
		fontSmall = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), false);
		fontSmall.setScale(Conf.smallerResize / 1.1f, Conf.smallerResize / 1.1f);
		fontSmall2 = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), false);
		fontSmall2
				.setScale(Conf.smallerResize / 1.5f, Conf.smallerResize / 1.5f);
		fontBig = new BitmapFont(Gdx.files.internal("fonts/font.fnt"), false);
		fontBig.setScale(Conf.smallerResize * 1.2f, Conf.smallerResize * 1.2f);
		squareFont = new BitmapFont(Gdx.files.internal("fonts/squares.fnt"),
				false);
		squareFont.setScale(Conf.smallerResize, Conf.smallerResize);
		TextureAtlas buttonAtlas = new TextureAtlas("buttons/button.pack");
		buttonSkin = new Skin();
		buttonSkin.addRegions(buttonAtlas);

		// Uses the library's built-in font at scale 3, the value resetNumberAnim restores.
		numberFont = new BitmapFont();
		numberFont.setScale(3);
		

	}

	/**
	 * Cuts the sheet into row by col equal cells and lists them row by row; e.g. a 300x200 sheet
	 * with 2 rows and 3 columns gives six 100x100 frames, and leftover pixels from uneven division
	 * are dropped.
	 */
	public static Animation createAnimation(String spriteLocation, int row,
			int col, float duration) {
		Texture texture = new Texture(Gdx.files.internal(spriteLocation));
		TextureRegion[][] tmp = TextureRegion.split(texture,
				texture.getWidth() / col, texture.getHeight() / row);
		TextureRegion[] frames = new TextureRegion[col * row];
		int index = 0;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				frames[index++] = tmp[i][j];
			}
		}
		return new Animation(duration, frames);
	}

}
