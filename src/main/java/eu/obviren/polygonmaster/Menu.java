/*
 * Runs the game's main menu with libGDX scene2d. The constructor loads settings through Conf.init,
 * builds every button and label once with its touch listener, and may start a check for a newer
 * release. The field mode picks the screen: 0 main, 1 options, 2 high scores, 3 shape choice, 4
 * help, 5 new-version promo. Listeners change mode and call setMode, which swaps the shared static
 * Stage for one holding only that screen's actors. show runs each frame, drawing the images,
 * outlines and text for the current mode and then the stage. Option listeners write straight into
 * Conf, Return saves those values, and picking a shape hands off to PlayScreen.
 */
package eu.obviren.polygonmaster;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;

public class Menu {
	/**
	 * Widgets are static, so they are shared by every Menu instance, and each new Menu rebuilds
	 * and replaces them.
	 */
	static TextButton btnPlay, btnOptions, btnScore, btnHelp, btnExit, btnBack;
	static TextButtonStyle buttonStyle;
	public static Label btnHelpReturn;
	public static Label btn3, btn4, btn5, btn6, lblSound, lblVibrate,
			lblAccel, lblControls, lblTouch, lblTouchIncrease, lblTouchValue,
			lblTouchDecrease, lblAccelIncrease, lblAccelValue, lblAccelDecrease, lblAccelCalibrate,
			lblAccelReset, lblscore, lblGFX, lblFPS, lblPro, lblOpenNewVersion, lblNewVersion;
	/**
	 * These record whether Calibrate or Reset was pressed last, so show can tint that entry green.
	 * At most one of them is true, and Return clears both.
	 */
	public static boolean accelCalib = false, accelReset = false;
	public static Stage stage;
	/**
	 * The scaled size of the Play button. Options, Scores, Help and Exit reuse it, so all five get
	 * the same box whatever their text length.
	 */
	public static float sizeX, sizeY;
	/**
	 * These static initialisers run on the class's first use, so Api's fonts and the libGDX
	 * context must already exist by then. The free-version block in the constructor later replaces
	 * several of these styles.
	 */
	static LabelStyle style = new LabelStyle(Api.font, Color.WHITE);
	static LabelStyle lightStyle = new LabelStyle(Api.font, Color.WHITE);
	static LabelStyle lightStyle2 = new LabelStyle(Api.fontNarrow, Color.WHITE);
	static LabelStyle lightStyle3 = new LabelStyle(Api.fontSmall, Color.WHITE);
	static LabelStyle lightStyleBig = new LabelStyle(Api.fontBig, Color.WHITE);
	static LabelStyle lightStyleBig2 = new LabelStyle(Api.fontBig, Color.WHITE);
	static LabelStyle greenStyle = new LabelStyle(Api.fontSmall, Color.GREEN);
	static LabelStyle blackStyle = new LabelStyle(Api.fontSmall2, Color.BLACK);
	/**
	 * Each value is drawn once per class load and added to its sprite's rotation on every show
	 * call in mode 3 (Sprite rotation is in degrees). The chosen shape's value is passed on as
	 * Conf.playerRotation.
	 */
	public static float rot3 = Api.random(0.4f, 6);
	public static float rot4 = Api.random(0.4f, 6);
	public static float rot5 = Api.random(0.4f, 6);
	public static float rot6 = Api.random(0.4f, 6);
	/**
	 * These static textures are loaded once with the class and are shared by all instances.
	 */
	static Texture logo = new Texture(Gdx.files.internal("logo.png")), 
			options = new Texture(Gdx.files.internal("options.png")), 
			highscores = new Texture(Gdx.files.internal("highscores.png")),
			chooseShape = new Texture(Gdx.files.internal("chooseshape.png")),
			lite = new Texture(Gdx.files.internal("texts/lite.png")),
			pro = new Texture(Gdx.files.internal("texts/pro.png"));
	/**
	 * Per-instance sprites for the shape menu. The constructor scales them and centres their
	 * origin so they spin in place.
	 */
	Sprite s3 = new Sprite(new Texture(Gdx.files.internal("player/3.png"))),
			s4 = new Sprite(new Texture(Gdx.files.internal("player/4.png"))),
			s5 = new Sprite(new Texture(Gdx.files.internal("player/5.png"))),
			s6 = new Sprite(new Texture(Gdx.files.internal("player/6.png")));
	Music menuMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/menu.ogg"));

	Sprite help = new Sprite(new Texture(Gdx.files.internal("help.png"))),
			promo = new Sprite(new Texture(Gdx.files.internal("promo.png")));
	/**
	 * The high-score store. Mode 2 reads keys "1" to "8" from it.
	 */
	Preferences prefs = Gdx.app.getPreferences("score");
	public Menu(final Game game) {
		Conf.init();
		// Made with a green style of its own: the free-version block below swaps the static
		// greenStyle to gray, which a later menu would find already gray.
		lblNewVersion = new Label("NEW VERSION AVAILABLE", new LabelStyle(Api.fontSmall, Color.GREEN));
		lblNewVersion.setPosition(Conf.appWidth / 2 - lblNewVersion.getWidth() / 2, Conf.appHeight / 400);
		// The label reacts to touch only when a newer version is already known. Otherwise it stays
		// empty and gets no listener.
		if (Conf.newVersion == true)
			lblNewVersion.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					mode = 5;
					setMode();
					return true;
				}
			});
		else lblNewVersion.setText("");
		System.out.println("newversion is " + Conf.newVersion + " and popupshown is " + Conf.popupShown);
		// The first time a new version is known, the menu opens straight in mode 5. The flag is
		// saved under "popupshown" in the settings preferences, while Conf.popupShown is left
		// unchanged here.
		if (Conf.newVersion == true && Conf.popupShown == false) {
			mode = 5;
			Preferences prefs = Gdx.app.getPreferences("settings");
			prefs.putBoolean("popupshown", true);
			prefs.flush();	
		}
		// The check runs only while no new version is recorded. An exact "true" body only writes
		// "newversion" to the settings preferences. It does not touch Conf.newVersion or this
		// menu's label, so the result shows only where those preferences are read later.
		if (Conf.newVersion == false) {
			System.out.println("checking new version");
			Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
			httpGet.setUrl("http://updates.example/files/polygonmaster2.txt");
			httpGet.setContent(null);			
			Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {
			    String status = null;
			    
			    @Override
			    public void handleHttpResponse(Net.HttpResponse httpResponse) {
			        status = new String(httpResponse.getResult());
			        System.out.println("got " + status + " response");
			        if(status.equals("true")) {	
						System.out.println("writing preferences");						
						Preferences prefs = Gdx.app.getPreferences("settings");
						prefs.putBoolean("newversion", true);
						prefs.flush();		
			        }
			    }
			    	 
			    @Override
			    public void failed(Throwable t) {
			        // The failure marker is kept only in this listener's own field and nothing
			        // reads it.
			        status = "failed";
			    }
			});
		}
		System.out.println(mode);
		// An invisible, textless label used purely as a touch area. It gets the same position and
		// scaled size as the promo image drawn in mode 5, so tapping the image opens the store
		// page.
		lblOpenNewVersion = new Label("", lightStyle);	
		
		lblOpenNewVersion.setPosition(Conf.appWidth / 2 - promo.getWidth() * Conf.smallerResize / 2,Conf.appHeight - promo.getHeight() * Conf.smallerResize);
		lblOpenNewVersion.setSize(promo.getWidth() * Conf.smallerResize, promo.getHeight() * Conf.smallerResize);
		lblOpenNewVersion.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
				return true;
			}
		});
		// The sprites must be scaled before the origin and positions are set, because both are
		// computed from the scaled width and height.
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
		// The four shapes stack down one column, one step of appHeight/6.5 apart. With appHeight
		// 800: s3 at about 571.4, s4 at 448.4, s5 at 325.3, s6 at 202.3.
		s3.setPosition(Conf.appWidth / 6, Conf.appHeight / 1.4f);
		s4.setPosition(Conf.appWidth / 6, s3.getY() - Conf.appHeight / 6.5f);
		s5.setPosition(Conf.appWidth / 6, s4.getY() - Conf.appHeight / 6.5f);
		s6.setPosition(Conf.appWidth / 6, s5.getY() - Conf.appHeight / 6.5f);
		buttonStyle = new TextButtonStyle();
		buttonStyle.up = Api.buttonSkin.getDrawable("btn");
		buttonStyle.font = Api.font;
		// btns
		if (Conf.free) {
			style = new LabelStyle(Api.font, Color.DARK_GRAY);
			lightStyle2 = new LabelStyle(Api.fontNarrow, Color.DARK_GRAY);
			lightStyle3 = new LabelStyle(Api.fontSmall, Color.DARK_GRAY);
			lightStyleBig2 = new LabelStyle(Api.fontBig, Color.DARK_GRAY);
			greenStyle = new LabelStyle(Api.fontSmall, Color.DARK_GRAY);
		}
		btnPlay = new TextButton("P L A Y", buttonStyle);
		// The scaled size is taken from Play's own preferred size before it is resized, then
		// reused for the other menu buttons.
		sizeX = btnPlay.getWidth() * Conf.smallerResize;
		sizeY = btnPlay.getHeight() * Conf.smallerResize;
		btnPlay.setSize(sizeX, sizeY);
		// Centred horizontally. Each following button sits 1.25 button heights lower, leaving a
		// quarter-height gap; with sizeY 80, Options is 100 lower than Play.
		btnPlay.setPosition(Conf.appWidth / 2 - btnPlay.getWidth() / 2,
				Conf.appHeight / 1.6f - btnPlay.getHeight() / 2);
		btnPlay.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				mode = 3;
				setMode();
				return true;
			}
		});
		// shapes
		btn3 = new Label("", lightStyle);
		btn3.setSize(Conf.appWidth - Conf.appWidth / 5, s3.getHeight());
		btn3.setPosition(Conf.appWidth / 10, s3.getY());
		btn3.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The chosen edge count and that shape's spin are handed to PlayScreen through
				// Conf before the screen is switched.
				Conf.playerEdges = 3;
				Conf.playerRotation = rot3;
				menuMusic.dispose();
				game.dispose();
				stage.dispose();
				stage = null;
				Gdx.input.setInputProcessor(null);
				game.setScreen(new PlayScreen(game));
				return true;
			}
		});
		btn4 = new Label("", lightStyle);
		btn4.setSize(Conf.appWidth - Conf.appWidth / 5, s4.getHeight());
		btn4.setPosition(Conf.appWidth / 10, s4.getY());
		btn4.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Conf.playerEdges = 4;
				Conf.playerRotation = rot4;
				menuMusic.dispose();
				game.dispose();
				game.setScreen(new PlayScreen(game));
				return true;
			}
		});
		btn5 = new Label("", lightStyle);
		btn5.setSize(Conf.appWidth - Conf.appWidth / 5, s5.getHeight());
		btn5.setPosition(Conf.appWidth / 10, s5.getY());
		btn5.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Conf.playerEdges = 5;
				Conf.playerRotation = rot5;
				menuMusic.dispose();
				game.dispose();
				game.setScreen(new PlayScreen(game));
				return true;
			}
		});
		btn6 = new Label("", lightStyle);
		btn6.setSize(Conf.appWidth - Conf.appWidth / 5, s6.getHeight());
		btn6.setPosition(Conf.appWidth / 10, s6.getY());
		btn6.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Conf.playerEdges = 6;
				Conf.playerRotation = rot6;
				menuMusic.dispose();
				game.dispose();
				game.setScreen(new PlayScreen(game));
				return true;
			}
		});
		btnOptions = new TextButton("O P T I O N S", buttonStyle);
		btnOptions.setSize(sizeX, sizeY);
		btnOptions.setPosition(Conf.appWidth / 2 - btnPlay.getWidth() / 2,
				btnPlay.getY() - btnPlay.getHeight() * 1.25f);
		btnOptions.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				mode = 1;
				setMode();
				return true;
			}
		});
		btnScore = new TextButton("H I G H   S C O R E S", buttonStyle);
		btnScore.setSize(sizeX, sizeY);
		btnScore.setPosition(Conf.appWidth / 2 - btnPlay.getWidth() / 2,
				btnOptions.getY() - btnOptions.getHeight() * 1.25f);
		btnScore.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				mode = 2;				
				setMode();
				return true;
			}
		});
		btnHelp = new TextButton("H E L P", buttonStyle);
		btnHelp.setSize(sizeX, sizeY);
		btnHelp.setPosition(Conf.appWidth / 2 - btnPlay.getWidth() / 2,
				btnScore.getY() - btnHelp.getHeight() * 1.25f);
		btnHelp.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				mode = 4;		

				setMode();
				return true;
			}
		});
		// A full-screen transparent label, so a touch anywhere on the help screen returns to the
		// main menu.
		btnHelpReturn = new Label("", lightStyle);
		btnHelpReturn.setSize(Conf.appWidth, Conf.appHeight);
		btnHelpReturn.setPosition(0, 0);
		btnHelpReturn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				mode = 0;
				setMode();
				return true;
			}
		});
		btnExit = new TextButton("E X I T", buttonStyle);
		btnExit.setSize(sizeX, sizeY);
		btnExit.setPosition(Conf.appWidth / 2 - btnPlay.getWidth() / 2,
				btnHelp.getY() - btnExit.getHeight() * 1.25f);
		btnExit.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// System.exit ends the process, so the return below is never reached.
				System.exit(0);
				return true;
			}
		});
		// Return is sized from its own text rather than sizeX/sizeY, and appears on the options,
		// scores, shape and promo screens.
		btnBack = new TextButton("R E T U R N", buttonStyle);
		btnBack.setSize(btnBack.getWidth() * Conf.smallerResize, btnBack.getHeight() * Conf.smallerResize);
		btnBack.setPosition(Conf.appWidth / 2 - btnBack.getWidth() / 2,
				Conf.appHeight / 12);
		btnBack.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// All option values live only in Conf until this point. Pressing Return is the
				// step that writes them to the settings preferences.
				Preferences prefs = Gdx.app.getPreferences("settings");				
				prefs.putBoolean("accelerometer", Conf.accelerometer);
				prefs.putBoolean("sound", Conf.allowSound);
				prefs.putBoolean("GFX", Conf.lowGFX);
				prefs.putBoolean("FPS", Conf.showFPS);
				prefs.putBoolean("vibration", Conf.allowVibration);
				prefs.putFloat("accelSpeed", Conf.accelMovementSpeed);
				prefs.putFloat("touchSpeed", Conf.TouchMoveSpeed);
				prefs.flush();
				accelCalib = false;
				accelReset = false;
				// Music is brought in line with the sound toggle only here, so toggling Sound on
				// the options screen takes effect on Return.
				if (Conf.allowSound == true && menuMusic.isPlaying() != true)	//if sound enabled and music isn´t playing
					menuMusic.play();
				if (Conf.allowSound == false)	//if sound disabled
					menuMusic.stop();
				mode = 0;
				setMode();
				
				return true;
			}
		});
		// options
		lblSound = new Label("Sound", lightStyle);
		lblSound.setPosition(Conf.appWidth / 6, Conf.appHeight / 1.25f);
		lblSound.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Conf.allowSound = !Conf.allowSound;
				return true;
			}
		});
		lblVibrate = new Label("Vibration", lightStyle);
		lblVibrate.setPosition(Conf.appWidth - Conf.appWidth / 6 - lblVibrate.getWidth(), Conf.appHeight / 1.25f);
		lblVibrate.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Conf.allowVibration = !Conf.allowVibration;
				return true;
			}
		});
		lblFPS = new Label("show FPS", lightStyle);
		lblFPS.setPosition(Conf.appWidth / 8, lblSound.getY() - Conf.appHeight / 11);
		lblFPS.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Conf.showFPS = !Conf.showFPS;
				return true;
			}
		});
		lblGFX = new Label("low graphics", lightStyle);
		lblGFX.setPosition(Conf.appWidth - Conf.appWidth / 8 - lblGFX.getWidth(), lblFPS.getY());
		lblGFX.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				Conf.lowGFX = !Conf.lowGFX;
				return true;
			}
		});		
		lblControls = new Label("Controls", lightStyle);
		lblControls.setPosition(Conf.appWidth / 2 - lblControls.getWidth() / 2, lblSound.getY() - Conf.appHeight / 5.0f);
		lblTouch = new Label("Touch", lightStyle);
		lblTouch.setPosition(Conf.appWidth / 20, lblControls.getY() - Conf.appHeight / 16);
		lblTouch.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Choosing Touch switches to touch control. Accelerometer can only be re-selected
				// in the pro version, where its listener is added.
				if (Conf.accelerometer != false)
					Conf.accelerometer = false;
				return true;
			}
		});
		lblTouchIncrease = new Label("+", lightStyleBig);
		lblTouchIncrease.setPosition(lblTouch.getX() + lblTouch.getWidth() + Conf.appWidth / 6, lblTouch.getY());
		lblTouchIncrease.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The speed steps by 1 and is capped at 20: 19 goes to 20, and at 20 the guard
				// fails and it stays. lblTouchValue is assigned further down, but the listener
				// reads it only at touch time, by which point it exists.
				if (Conf.TouchMoveSpeed <= (20 - 1))
					Conf.TouchMoveSpeed++;				
				lblTouchValue.setText( " Sensitivity: " + Api.addZeros((int) Conf.TouchMoveSpeed, 2));
				return true;
			}
		});
		// Its position depends on lblTouchIncrease's X, and the "-" button is then placed after
		// its width, so these three must be created in this order.
		lblTouchValue = new Label("  Sensitivity: " + Api.addZeros((int) Conf.TouchMoveSpeed, 2), lightStyle);
		lblTouchValue.setPosition(lblTouchIncrease.getX() + Conf.appWidth / 20, lblTouch.getY());
		lblTouchDecrease = new Label("-", lightStyleBig);
		lblTouchDecrease.setPosition(lblTouchValue.getX() + lblTouchValue.getWidth() + Conf.appWidth / 20, lblTouch.getY());
		lblTouchDecrease.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The lower bound is 5: 6 drops to 5, and at 5 the guard stops it.
				if (Conf.TouchMoveSpeed >= 6)
					Conf.TouchMoveSpeed--;				
				lblTouchValue.setText("  Sensitivity: " + Api.addZeros((int) Conf.TouchMoveSpeed, 2));
				return true;
			}
		});
		lblAccel = new Label("Accelerometer", lightStyle2);
		// The accelerometer row sits one eighth of the screen height below Touch. Its "+" and "-"
		// reuse the touch buttons' X so both rows line up.
		lblAccel.setPosition(Conf.appWidth / 20, lblTouch.getY() - Conf.appHeight / 8);
		// In the free version the accelerometer label, its +/-, Calibrate and Reset are created
		// and shown but get no listeners, so they stay inert.
		if (!Conf.free)
			lblAccel.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (Conf.accelerometer != true)
						Conf.accelerometer = true;
					return true;
				}
			});	
		lblPro = new Label("PRO FEATURES:", blackStyle);
		// Placed 1.3 label heights above the accelerometer row, as a header over the pro-only
		// controls.
		lblPro.setPosition(Conf.appWidth / 2 - lblAccel.getWidth() / 2, lblAccel.getY() + lblAccel.getHeight() * 1.3f);
		lblAccelIncrease = new Label("+", lightStyleBig2);
		lblAccelIncrease.setPosition(lblTouchIncrease.getX(), lblAccel.getY());
		if (!Conf.free) {
			lblAccelIncrease.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Steps of 0.2 up to about 5: 4.8 passes the guard and becomes 5.0, after
					// which it fails. The value is float and repeated steps can drift slightly, so
					// the label shows it through Api.round to one place.
					if (Conf.accelMovementSpeed <= (5 - 0.2f))
						Conf.accelMovementSpeed+= 0.2f;				
					lblAccelValue.setText(" Sensitivity: " + Api.round(Conf.accelMovementSpeed, 1));
					return true;
				}
			});
		}
		lblAccelValue = new Label("  Sensitivity: "
				+ Api.round(Conf.accelMovementSpeed, 1), style);
		lblAccelValue.setPosition(lblAccelIncrease.getX() + Conf.appWidth / 20,
				lblAccel.getY());
		lblAccelDecrease = new Label("-", lightStyleBig2);
		lblAccelDecrease.setPosition(lblTouchDecrease.getX(), lblAccel.getY());
		if (!Conf.free)
			lblAccelDecrease.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Stops once below 1: 1.0 drops to 0.8, and 0.8 fails the guard.
					if (Conf.accelMovementSpeed >= 1)
						Conf.accelMovementSpeed-= 0.2f;				
					lblAccelValue.setText(" Sensitivity: " + Api.round(Conf.accelMovementSpeed, 1));
					return true;
				}
			});
		// Never added to a stage. It serves as a size template whose width and height lay out the
		// high-score rows in show.
		lblscore = new Label("1. - " + Api.addZeros(0, 7), lightStyle);
		lblAccelCalibrate = new Label("Calibrate Accelerometer", lightStyle3);
		lblAccelCalibrate.setPosition(Conf.appWidth / 2 - lblAccelCalibrate.getWidth() / 2,
				lblAccel.getY() - Conf.appHeight / 10);
		lblAccelReset = new Label("Reset Accelerometer", lightStyle3);
		lblAccelReset.setPosition(Conf.appWidth / 2 - lblAccelReset.getWidth() / 2,
				lblAccelCalibrate.getY() - Conf.appHeight / 12);
		if (!Conf.free)
			lblAccelCalibrate.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// The current tilt is stored as the rest offset. Setting accelCalib and
					// clearing accelReset makes only Calibrate turn green.
					Conf.calibX = Gdx.input.getAccelerometerX();
					Conf.calibY = Gdx.input.getAccelerometerY();
					accelCalib = true;
					accelReset = false;
					return true;
				}
			});
		if (!Conf.free)
			lblAccelReset.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// The offsets and correction factors go back to neutral values. Only the Reset
					// entry is marked green.
					Conf.calibX = 0;
					Conf.calibY = 0;
					Conf.accelerometerFixX = 1;
					Conf.accelerometerFixY = 1;
					accelCalib = false;
					accelReset = true;
					return true;
				}
			});
		// audio
		if (Conf.allowSound == true)
			menuMusic.play();
		// Builds the stage for the starting mode, 0 or 5 from the popup check above.
		setMode();
	}

	/**
	 * Instance field initialisers run before the constructor body, so this 0 is set first and the
	 * constructor's switch to 5 is not undone even though it appears below.
	 */
	public int mode = 0;

	public void setMode() {
		// Each mode builds a new Stage holding only its own actors, and input is routed to that
		// stage alone. The previous one is disposed first, with its batch.
		if (stage != null)
			stage.dispose();
		stage = null;
		Gdx.input.setInputProcessor(null);
		// mode must be 0 to 5 when setMode runs. Any other value leaves stage null, and show would
		// then fail on stage.act.
		if (mode == 0) {
			stage = new Stage(Conf.appWidth, Conf.appHeight);
			Gdx.input.setInputProcessor(stage);

			stage.addActor(btnPlay);
			stage.addActor(btnOptions);
			stage.addActor(btnScore);
			stage.addActor(btnHelp);
			stage.addActor(btnExit);	
			stage.addActor(lblNewVersion);
		}
		if (mode == 1) {
			stage = new Stage(Conf.appWidth, Conf.appHeight);
			Gdx.input.setInputProcessor(stage);
			stage.addActor(btnBack);
			stage.addActor(lblSound);
			stage.addActor(lblVibrate);
			stage.addActor(lblControls);
			stage.addActor(lblTouch);
			stage.addActor(lblTouchIncrease);
			stage.addActor(lblTouchDecrease);
			stage.addActor(lblTouchValue);
			stage.addActor(lblAccel);
			stage.addActor(lblAccelIncrease);
			stage.addActor(lblAccelDecrease);
			stage.addActor(lblAccelValue);
			stage.addActor(lblAccelCalibrate);
			stage.addActor(lblAccelReset);
			stage.addActor(lblFPS);
			stage.addActor(lblGFX);
			stage.addActor(lblPro);
		}
		if (mode == 2) {
			stage = new Stage(Conf.appWidth, Conf.appHeight);
			Gdx.input.setInputProcessor(stage);
			stage.addActor(btnBack);
		}
		if (mode == 3) {
			stage = new Stage(Conf.appWidth, Conf.appHeight);
			Gdx.input.setInputProcessor(stage);
			stage.addActor(btnBack);
			stage.addActor(btn3);
			stage.addActor(btn4);
			stage.addActor(btn5);
			stage.addActor(btn6);
		}
		if (mode == 4) {
			stage = new Stage(Conf.appWidth, Conf.appHeight);
			Gdx.input.setInputProcessor(stage);
			stage.addActor(btnHelpReturn);
		}
		if (mode == 5) {
			stage = new Stage(Conf.appWidth, Conf.appHeight);
			Gdx.input.setInputProcessor(stage);
			stage.addActor(btnBack);
			stage.addActor(lblOpenNewVersion);
		}
	}

	/**
	 * The batch is begun here, and every mode branch must end it. SpriteBatch and ShapeRenderer
	 * can't be active together, and the batch is begun again for the stage at the bottom.
	 */
	public void show(SpriteBatch batch, ShapeRenderer sr) {
		stage.act();
		batch.begin();
		if (mode == 0) {	
			// The width is halved and scaled before being subtracted, which centres the scaled
			// image. With width 400, scale 0.5 and appWidth 480, x is 240 − 100 = 140 for a
			// 200-wide image.
			batch.draw(logo, Conf.appWidth / 2 - logo.getWidth() / 2*Conf.smallerResize, Conf.appHeight / 1.35f, logo.getWidth()*Conf.smallerResize, logo.getHeight()*Conf.smallerResize);
			batch.end();
		}
		if (mode == 1) {
			batch.draw(options, Conf.appWidth / 2 - options.getWidth()/ 2*Conf.smallerResize, Conf.appHeight / 1.13f, options.getWidth()*Conf.smallerResize, options.getHeight()*Conf.smallerResize);
			
			batch.end();
			// Each toggle draws a blue filled box when on, then always a white outline. Both go
			// under the label text, which the stage draws last.
			if (Conf.allowSound) { // if music is enabled
				sr.begin(ShapeType.Filled);
				sr.setColor(0, 0.3f, 1, 0); // set active marker
				sr.rect(lblSound.getX() - 3, lblSound.getY(),
						lblSound.getWidth() + 6, lblSound.getHeight());
				sr.end();
			}
			sr.begin(ShapeType.Line); // draw rectangles
			sr.setColor(Color.WHITE);
			sr.rect(lblSound.getX() - 3, lblSound.getY(),
					lblSound.getWidth() + 6, lblSound.getHeight());

			sr.end();
			
			if (Conf.allowVibration) { // if vibration is enabled
				sr.begin(ShapeType.Filled);
				sr.setColor(0, 0.3f, 1, 0); // set active marker
				sr.rect(lblVibrate.getX() - 3, lblVibrate.getY(),
						lblVibrate.getWidth() + 6, lblVibrate.getHeight());
				sr.end();
			}
			sr.begin(ShapeType.Line); // draw rectangles
			sr.setColor(Color.WHITE);
			sr.rect(lblVibrate.getX() - 3, lblVibrate.getY(),
					lblVibrate.getWidth() + 6, lblVibrate.getHeight());
			sr.end();
			
			if (Conf.showFPS) { // if FPS display is enabled
				sr.begin(ShapeType.Filled);
				sr.setColor(0, 0.3f, 1, 0); // set active marker
				sr.rect(lblFPS.getX() - 3, lblFPS.getY(),
						lblFPS.getWidth() + 6, lblFPS.getHeight());
				sr.end();
			}
			sr.begin(ShapeType.Line); // draw rectangles
			sr.setColor(Color.WHITE);
			sr.rect(lblFPS.getX() - 3, lblFPS.getY(),
					lblFPS.getWidth() + 6, lblFPS.getHeight());
			sr.end();
			
			if (Conf.lowGFX) { // if low graphics is enabled
				sr.begin(ShapeType.Filled);
				sr.setColor(0, 0.3f, 1, 0); // set active marker
				sr.rect(lblGFX.getX() - 3, lblGFX.getY(),
						lblGFX.getWidth() + 6, lblGFX.getHeight());
				sr.end();
			}
			sr.begin(ShapeType.Line); // draw rectangles
			sr.setColor(Color.WHITE);
			sr.rect(lblGFX.getX() - 3, lblGFX.getY(),
					lblGFX.getWidth() + 6, lblGFX.getHeight());
			sr.end();
			
			// Exactly one of Accelerometer or Touch gets the filled marker, showing the active
			// control scheme.
			if (Conf.accelerometer) { // if accelerometer is enabled
				sr.begin(ShapeType.Filled);
				sr.setColor(0, 0.3f, 1, 0); // set active marker
				sr.rect(lblAccel.getX() - 3, lblAccel.getY(),
						lblAccel.getWidth() + 6, lblAccel.getHeight());
				sr.end();
			} else {
				sr.begin(ShapeType.Filled);
				sr.setColor(0, 0.3f, 1, 0); // set active marker
				sr.rect(lblTouch.getX() - 3, lblTouch.getY(),
						lblTouch.getWidth() + 6, lblTouch.getHeight());
				sr.end();
			}
			
			// In the free version the PRO header gets a yellow background behind its black text.
			if (Conf.free) { // highlight the PRO label
				sr.begin(ShapeType.Filled);
				sr.setColor(Color.YELLOW);
				sr.rect(lblPro.getX() - 2, lblPro.getY(),
						lblPro.getWidth() + 4, lblPro.getHeight());
				sr.end();
			}
			
			sr.begin(ShapeType.Line); // draw rectangles
			sr.setColor(Color.WHITE);
			sr.rect(lblTouch.getX() - 3, lblTouch.getY(),
					lblTouch.getWidth() + 6, lblTouch.getHeight());
			// The +/- boxes are shifted up 2 and made 10 shorter to fit the big font's glyphs more
			// tightly than the full label height.
			sr.rect(lblTouchDecrease.getX() - 3, lblTouchDecrease.getY() + 2,
					lblTouchDecrease.getWidth() + 6,
					lblTouchDecrease.getHeight() - 10);
			sr.rect(lblTouchIncrease.getX() - 3, lblTouchIncrease.getY() + 2,
					lblTouchIncrease.getWidth() + 6,
					lblTouchIncrease.getHeight() - 10);
			// A full-width divider 1.5 label heights above Controls, separating toggles from
			// control settings.
			sr.line(0, lblControls.getY() + lblControls.getHeight() * 1.5f, Conf.appWidth, lblControls.getY() + lblControls.getHeight() * 1.5f);
			// From here the accelerometer outlines are drawn dark gray in the free version,
			// matching their gray text.
			if (Conf.free)
				sr.setColor(Color.DARK_GRAY);
			sr.rect(lblAccel.getX() - 3, lblAccel.getY(),
					lblAccel.getWidth() + 6, lblAccel.getHeight());
			sr.rect(lblAccelDecrease.getX() - 3, lblAccelDecrease.getY() + 2,
					lblAccelDecrease.getWidth() + 6,
					lblAccelDecrease.getHeight() - 10);
			sr.rect(lblAccelIncrease.getX() - 3, lblAccelIncrease.getY() + 2,
					lblAccelIncrease.getWidth() + 6,
					lblAccelIncrease.getHeight() - 10);
			// The label style is reset every frame from the flags. In the free version both
			// greenStyle and lightStyle3 are already gray, so the entry never turns green there.
			if (accelCalib == true) { // if calibration was done than make it green colored
				sr.setColor(Color.GREEN);
				lblAccelCalibrate.setStyle(greenStyle);
			} else {
				sr.setColor(Color.WHITE);
				lblAccelCalibrate.setStyle(lightStyle3);
			}
			// The dark gray colour overrides the green or white chosen just above in the free
			// version.
			if (Conf.free)
				sr.setColor(Color.DARK_GRAY);
			sr.rect(lblAccelCalibrate.getX() - 3, lblAccelCalibrate.getY(),
					lblAccelCalibrate.getWidth() + 6,
					lblAccelCalibrate.getHeight());
			if (accelReset == true) { // if accelerometer settings were reset
				sr.setColor(Color.GREEN);
				lblAccelReset.setStyle(greenStyle);
			} else {
				sr.setColor(Color.WHITE);
				lblAccelReset.setStyle(lightStyle3);
			}
			if (Conf.free)
				sr.setColor(Color.DARK_GRAY);
			sr.rect(lblAccelReset.getX() - 3, lblAccelReset.getY(),
					lblAccelReset.getWidth() + 6, lblAccelReset.getHeight());
			sr.end();
		}
		if (mode == 2) {		
			batch.draw(highscores, Conf.appWidth / 2 - highscores.getWidth()/ 2*Conf.smallerResize, Conf.appHeight / 1.15f, highscores.getWidth()*Conf.smallerResize, highscores.getHeight()*Conf.smallerResize);

			// Rows 1 to 8 are read from the score preferences, which return 0 for a missing key,
			// and padded to 7 digits. Each row is one template-label height lower, starting at
			// appHeight/1.2.
			for (int i = 1; i < 9; i++) {
				Api.font.draw(batch,
						i + ". - "
							+ Api.addZeros(
									prefs.getInteger(i + "")
							, 7), Conf.appWidth / 2 - lblscore.getWidth() / 2, Conf.appHeight / 1.2f - (i*lblscore.getHeight()));
				
			}
			lblscore.setPosition(Conf.appWidth / 2 - lblscore.getWidth() / 2, Conf.appHeight / 1.8f);	
			batch.end();
		}
		// The batch is ended first so the dark filled panels and gray frames go under the sprites
		// and text. Each panel is padded 4 above and below its hit label.
		if (mode == 3) {
			batch.end();
			
			sr.begin(ShapeType.Filled);
			sr.setColor(0.0f, 0.02f, 0.04f, 0 );
			sr.rect(btn3.getX(), btn3.getY()-4, btn3.getWidth(), btn3.getHeight()+8);
			sr.rect(btn4.getX(), btn4.getY()-4, btn4.getWidth(), btn4.getHeight()+8);
			sr.rect(btn5.getX(), btn5.getY()-4, btn5.getWidth(), btn5.getHeight()+8);
			sr.rect(btn6.getX(), btn6.getY()-4, btn6.getWidth(), btn6.getHeight()+8);
			sr.end();
			sr.begin(ShapeType.Line);
			sr.setColor(0.3f, 0.3f, 0.3f, 0.3f);
			sr.rect(btn3.getX(), btn3.getY()-4, btn3.getWidth(), btn3.getHeight()+8);
			sr.rect(btn4.getX(), btn4.getY()-4, btn4.getWidth(), btn4.getHeight()+8);
			sr.rect(btn5.getX(), btn5.getY()-4, btn5.getWidth(), btn5.getHeight()+8);
			sr.rect(btn6.getX(), btn6.getY()-4, btn6.getWidth(), btn6.getHeight()+8);
			sr.end();			
			batch.begin();
			
			
			batch.draw(chooseShape,Conf.appWidth / 2 - chooseShape.getWidth()/ 2*Conf.smallerResize,Conf.appHeight / 1.15f, chooseShape.getWidth()*Conf.smallerResize, chooseShape.getHeight()*Conf.smallerResize);
			// Rotation advances by a fixed step on every call, so the spin speed follows the frame
			// rate.
			s3.setRotation(s3.getRotation() + rot3);
			s4.setRotation(s4.getRotation() + rot4);
			s5.setRotation(s5.getRotation() + rot5);
			s6.setRotation(s6.getRotation() + rot6);
			s3.draw(batch);
			s4.draw(batch);
			s5.draw(batch);
			s6.draw(batch);
			// The name and bonus text sit 1.5 sprite widths to the right, at 0.9 and 0.4 of the
			// sprite height.
			Api.font.draw(batch, "TRIANGLE", s3.getX()+s3.getWidth()*1.5f, s3.getY()+s3.getHeight()*0.9f);
			Api.font.draw(batch, "BONUS : x3", s3.getX()+s3.getWidth()*1.5f, s3.getY()+s3.getHeight()*0.4f);
			Api.font.draw(batch, "SQUARE", s4.getX()+s4.getWidth()*1.5f, s4.getY()+s4.getHeight()*0.9f);
			Api.font.draw(batch, "BONUS : x4",s4.getX()+s4.getWidth()*1.5f, s4.getY()+s4.getHeight()*0.4f);
			Api.font.draw(batch, "PENTAGON", s5.getX()+s5.getWidth()*1.5f, s5.getY()+s5.getHeight()*0.9f);
			Api.font.draw(batch, "BONUS : x5",s3.getX()+s5.getWidth()*1.5f, s5.getY()+s5.getHeight()*0.4f);
			Api.font.draw(batch, "HEXAGON", s6.getX()+s6.getWidth()*1.5f, s6.getY()+s6.getHeight()*0.9f);
			Api.font.draw(batch, "BONUS : x6",s6.getX()+s6.getWidth()*1.5f, s6.getY()+s6.getHeight()*0.4f);			

			batch.end();

		}
		if (mode == 4) {
			// Clears to black before drawing so the help image stands alone, covering anything
			// drawn earlier in the frame.
			Gdx.gl.glClearColor(0, 0, 0 , 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.draw(help, Conf.appWidth/2 - help.getWidth()*Conf.smallerResize/2 , Conf.appHeight/2 - help.getHeight()*Conf.smallerResize/2, help.getWidth()*Conf.smallerResize, help.getHeight()*Conf.smallerResize);
			batch.end();
		}
		if (mode == 5) {
			// Drawn at the top, centred, with the same rectangle as lblOpenNewVersion so the touch
			// area matches the image.
			batch.draw(promo, Conf.appWidth/2 - promo.getWidth()*Conf.smallerResize/2 , Conf.appHeight - promo.getHeight()*Conf.smallerResize, promo.getWidth()*Conf.smallerResize, promo.getHeight()*Conf.smallerResize);
			batch.end();
		}
		
		// Every branch above has ended the batch, so it can be begun again here. The stage is
		// drawn last, putting button and label text over the images and shapes.
		batch.begin();
		stage.draw();
		batch.end();
	}
}
