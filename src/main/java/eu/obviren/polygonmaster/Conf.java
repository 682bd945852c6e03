/*
 * Holds the game's tuning values and settings as static fields that other classes read and write
 * directly. init loads the player's stored options from the settings preferences, falling back to
 * defaults such as sound and vibration on and accelerometer off, while appWidth, appHeight and the
 * resize factors stay zero until Api.Init fills them.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Conf {

	public static boolean free = false;
	static int appHeight;
	static int appWidth;

	public static float accelTolerance = 0;
	public static float calibX = 0;
	public static float calibY = 0;
	public static float accelerometerFixX = 1;
	public static float accelerometerFixY = 1;

	public static float accelMovementSpeed;

	public static final float keyMovementSpeed = 6;
	public static final float collisionReturnMove = 6;

	public static int playerEdges = 3;
	public static final float playerShieldIncrease = 3;

	public static final int playerEatEffectDuration = 100;
	public static final int playerDamageEffectDuration = 100;

	public static final int AiSuspendAfterCollision = 60; 
	
	public static final int playerDamageTimer = 10;
	public static final int playerDamageCooldown = 10;
	public static float shieldConstantDamage = 0.04f;

	public static float playerTakeDamage = 15;
	public static final boolean playerGodMode = false;
	public static float playerRotation = 0.20f;
	public static boolean stretch = false;
	public static boolean accelerometer;
	/**
	 * When set, Ai.show skips updating and drawing its trail and wall-hit particles.
	 */
	public static boolean lowGFX;
	public static boolean showFPS;
	public static boolean popupShown;
	public static boolean newVersion;
	public static boolean allowSound;
	public static boolean allowVibration;

	public static float TouchMoveSpeed;
	public static float levelProgressIncrease = 25;

	public static int score;

	public static final float offScreenReturnSpeed = 6f;
	public static int basicScore = 1;

	/**
	 * Cooldown range in frames before an Ai burst, drawn with Api.random.
	 */
	public static float aiCooldownLow = 10;
	public static float aiCooldownHigh = 200;

	/**
	 * Burst length range in frames, both ends possible via Api.randomInt.
	 */
	public static int aiTimeLow = 10;
	public static int aiTimeHigh = 50;

	/**
	 * Pixels an Ai falls per frame before smallerResize.
	 */
	public static float aiStandardSpeed = 1.5f;
	/**
	 * Burst speed before smallerResize. Ai squares the vertical speed and divides it by 100.
	 */
	public static float aiMovement = 10;

	public static int maxLevels = 30;

	public static float aiStandardSpeedMin = 1.5f;
	public static float aiStandardSpeedMax = 6f;

	public static float aiMovementMin = 10;
	public static float aiMovementMax = 20;

	static float wResize;
	static float hResize;

	static float smallerResize;

	/**
	 * Each key has a default used when absent, e.g. touchSpeed 10 and accelSpeed 2; it only reads
	 * the preferences and writes nothing back.
	 */
	public static void init() {
		System.out.println("reading preferences");
		Preferences prefs = Gdx.app.getPreferences("settings");
		accelerometer = prefs.getBoolean("accelerometer", false);
		allowSound = prefs.getBoolean("sound", true);
		allowVibration = prefs.getBoolean("vibration", true);
		lowGFX = prefs.getBoolean("GFX", false);
		showFPS = prefs.getBoolean("FPS", false);
		accelMovementSpeed = prefs.getFloat("accelSpeed", 2f);
		TouchMoveSpeed = prefs.getFloat("touchSpeed", 10f);
		newVersion = prefs.getBoolean("newversion", false);
		popupShown = prefs.getBoolean("popupshown", false);

		System.out.println("preferences newversion is " + newVersion
				+ " and popupshown is " + popupShown);

	}
}
