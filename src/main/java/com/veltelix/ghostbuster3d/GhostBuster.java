/*
 * Runs a 3D ghost-hunting game inside a min3d RendererActivity. onCreate builds the menus and the
 * GL view, initScene loads the models and clones the ghosts, and the per-frame hooks updateScene
 * (movement, AI, camera) and onUpdateScene (HUD, stage end, death, server replies) drive play
 * while gamePaused is false. Scene-child indexes tie together the parallel arrays state, shot,
 * tracked, mainAnglez and ghost_health. Stage layouts come from asset text files, and progress,
 * settings and the login persist as delimited strings in SharedPreferences. Five AsyncTasks post
 * forms over HTTP and leave their replies in response fields that onUpdateScene picks up later.
 */
package com.veltelix.ghostbuster3d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import min3d.Shared;
import min3d.Utils;
import min3d.animation.AnimationObject3d;
import min3d.core.Object3d;
import min3d.core.Object3dContainer;
import min3d.core.RendererActivity;
import min3d.parser.IParser;
import min3d.parser.Parser;
import min3d.vos.Light;
import min3d.vos.Number3d;
import min3d.vos.TextureVo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GhostBuster extends RendererActivity implements View.OnTouchListener {

	private IParser parser;
	private Light myLight1;
	/**
	 * Horizontal drag amount from onTouch; updateScene turns the heading by seven degrees per unit
	 * and then zeroes it, so each stored delta is applied once.
	 */
	private float touchTurn = 0;
	/**
	 * Vertical drag amount from onTouch; updateScene is not the one that resets it, so it keeps
	 * moving the camera every frame until the next move event or the finger lifts.
	 */
	private float touchTurnUp = 0;
	private float angleZ;
	/**
	 * Horizontal distance kept between the camera and the man; updateScene places the camera this
	 * far behind him along the heading.
	 */
	private float cameraDistance;
	/**
	 * Last touch coordinates, used to turn successive move events into deltas; set to -1 when the
	 * finger lifts.
	 */
	float xpos;
	float ypos;
	/**
	 * Template models parsed in load_models; they are not added to the scene and are only cloned
	 * into the three ghost arrays.
	 */
	public Object3dContainer ghost1;
	public Object3dContainer ghost2;
	public Object3dContainer ghost3;
	/**
	 * One house model per stage; all seven are scene children, and loadHouse makes only the
	 * current stage's house visible.
	 */
	public Object3dContainer house1;
	public Object3dContainer house2;
	public Object3dContainer house3;
	public Object3dContainer house4;
	public Object3dContainer house5;
	public Object3dContainer house6;
	public Object3dContainer house7;
	AnimationObject3d man;
	boolean isRunning = false;
	/**
	 * Nine clones of ghost1, handled as ghost type 1, which tints the light when one of them spots
	 * the man.
	 */
	public Object3dContainer[] ghosts1;
	/**
	 * Eight clones of ghost2, handled as ghost type 2, which chase the man once alert.
	 */
	public Object3dContainer[] ghosts2;
	/**
	 * Eight clones of ghost3, handled as ghost type 3, which move the man to a random spot once
	 * alert.
	 */
	public Object3dContainer[] ghosts3;
	/**
	 * Per scene-child heading in degrees, written by moveCharacterToSpot and read by detect; like
	 * the other per-child arrays it is sized and indexed by scene child.
	 */
	private float[] mainAnglez;
	/**
	 * Per scene-child waypoint flag: true while a ghost walks toward its spot, toggled off on
	 * arrival so that track picks the next spot.
	 */
	private boolean[] tracked;
	/**
	 * Per scene-child flag set when a ghost's health runs out; the AI skips shot ghosts, but they
	 * still use up a route number.
	 */
	public boolean[] shot;
	Bitmap b;
	/**
	 * Ghost routes from the stage's asset file, laid out as [route][waypoint][x or z].
	 */
	private float[][][] movablePoints;
	/**
	 * Current waypoint of each route, read with the route number the AI hands out (not the scene
	 * index), although the array is sized by scene children.
	 */
	public int[] spot;
	/**
	 * Height above the man's origin that the camera looks at; also the pivot for getZDisp and the
	 * thresholds in shoot_action.
	 */
	float targety = 9.0f;
	String interfacex = "";
	/**
	 * Divisor that turns drag pixels into turn amounts; it is 200 minus the saved sensitivity, so
	 * a higher saved value turns faster.
	 */
	private float sensitive = 75f;
	/**
	 * Per scene-child mode: "invisible", "normal" (walking its route) or "alert" (reacting to the
	 * man).
	 */
	String[] state;
	/**
	 * Player heading in degrees; forward is (cos, -sin) on the x and z axes, which is why moving
	 * ahead decrements z.
	 */
	public float mainAngle = 0;
	String dee = "";
	private float yfactor = 0.0f;
	private float speed = 0.4f;
	/**
	 * Ambient light color that updateScene applies every frame; a type 1 ghost's lock changes it,
	 * and white 255 comes back when the lock ends.
	 */
	short red = 255, alfa = 255, green = 255, blue = 255;
	/**
	 * Movement flags stay true while a direction control is held; gamePaused stops all per-frame
	 * play logic and starts out true.
	 */
	boolean frontd = false, backd = false, leftd = false, rightd = false,
			turnleftd = false, turnrightd = false, gamePaused = true;
	int oldpoints = 0;
	TextView viewer;

	/**
	 * Frames counted toward the next in-play interstitial; onUpdateScene grows and resets it.
	 */
	int interst_count = 0;
	/**
	 * Last waypoint index of the routes, taken from the last line parsed; getNewSpot wraps a
	 * route's spot back to 0 past it.
	 */
	int noOfPoints = 0;
	/**
	 * Ghost step used by moveCharacterToSpot when priority is nonzero; otherwise speed (0.4) is
	 * the step for ghosts and for the man.
	 */
	private float speed2 = 0.55f;
	boolean gameStarted = false;
	int stage_number = 1;
	boolean internet = false;

	boolean allshot = false;

	int reducehealthcount = 0;
	/**
	 * Scene index of the ghost whose lock tinted the light, or -1 while the light is white.
	 */
	int locked = -1;
	/**
	 * Ghosts destroyed in the current stage; onUpdateScene ends the stage once this reaches the
	 * stage's entry in no_allotted.
	 */
	int shotghosts = 0;
	/**
	 * Cleared by reduceMyHealth once all twelve player segments are full, which makes
	 * onUpdateScene show the fail card.
	 */
	boolean health = true;
	/**
	 * Counter shared by stuck damage and proximity damage; onUpdateScene costs one health step
	 * when it equals 2 or 10.
	 */
	int reduce_count = 0;

	/**
	 * Per-stage sight range read with stage_number - 1, so stage 1 uses 20; onUpdateScene derives
	 * its proximity and interstitial radii from it.
	 */
	float[] detect_distance = { 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40,
			42, 44, 46, 48 };
	/**
	 * Per-stage kill quota read with stage_number - 1; loadActors overwrites the entry of each
	 * stage it loads with the number of ghosts it activated.
	 */
	int[] no_allotted = { 7, 150, 120, 130, 100, 150, 130, 120, 130, 130, 120,
			120, 110, 100, 100 };
	/**
	 * Becomes true after a few updateScene frames; start taps are ignored until then.
	 */
	boolean fully_loaded = false;
	int load_count = 0;
	/**
	 * Rows of [x1, x2, z1, z2] from the stage's house file, each pair sorted low to high. Every
	 * row but the last is a wall that blocks movement and sight, and the last row is the outer
	 * bound that everything must stay inside.
	 */
	public float[][] obstacles;

	/**
	 * Vertical span above a ghost's y that counts as hittable.
	 */
	private float ghost_height = 3f;

	/**
	 * Score kept as five decimal digits, each drawn by its own image; getPoints recombines them.
	 */
	public int tenthousands3 = 0;
	public int thousands3 = 0;
	public int hundreds3 = 0;
	public int tens3 = 0;
	public int units3 = 0;
	public float[][][] obstacles2;

	/**
	 * Count of blocked presses; at 3 or more, move_character lets the man creep 0.1 units past a
	 * wall and onUpdateScene starts counting stuck damage.
	 */
	int pass_count = 0;

	/**
	 * Registration fields read from the form; a rejected field is nulled and left out of the post.
	 */
	String name = null;
	String email = null;
	String phonenumber = null;
	String address = null;
	String statex = null;
	String country = null;
	String phonetype = null;
	String password = null;

	String regpassword = null;
	String regemail = null;
	/**
	 * Server replies written by the background posts, then consumed and nulled by onUpdateScene: L
	 * from the score post, M from login, N from registration, O from the confirm request, P from
	 * the cumulative score request.
	 */
	String responseL = null;
	String responseM = null;
	String responseN = null;
	String responseO = null;
	String responseP = null;

	/**
	 * Each lock keeps onUpdateScene from handling its matching reply twice; loadLogon and
	 * loadRegistration clear them before a new request.
	 */
	boolean response_lock = false;
	boolean response2_lock = false;
	boolean response3_lock = false;

	/**
	 * Per scene-child health as four segments, each filled from 0 to 2 by reduceghostHealth.
	 */
	int[][] ghost_health;

	/**
	 * "email:password" of the last login or registration request; it is stored with saveLogs only
	 * when the reply reports success.
	 */
	String saveString = null;
	MapDraw map;
	/**
	 * mp plays the looping stage music and mp2 plays one-shot effects; each is released before it
	 * is replaced.
	 */
	MediaPlayer mp;
	MediaPlayer mp2;
	MediaPlayer mp3;

	AdRequest adRequest;
	AdRequest adRequest2;

	InterstitialAd interstitial_;
	/**
	 * Last serialized game snapshot, written by save_Progress or save_Progress_ and read back by
	 * restore_Progress.
	 */
	String progress = null;
	Handler handler;
	/**
	 * Set when the confirm reply contains "match"; only then is the score posted at stage end.
	 */
	boolean confirmStat = false;

	/**
	 * User name and password split from the saved login and sent with the score requests.
	 */
	String appuser = null;
	String apppswd = null;
	int adlayoutheight = 0;

	/**
	 * Builds the UI before the GL scene exists. loadStructs(1) must fill obstacles first, because
	 * load_models, called from initScene, places every ghost inside their last row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launcher starts a second instance on top of an existing task, this one is
		// finished so the running game is kept.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {

				finish();
				return;

			}

		}
		setContentView(R.layout.start);
		loadStructs(stage_number);
		call_up_scene();
		setUpControls();
		setView("mainLayout");

		// The interstitial is requested now so that show_google_interstitial has one to show
		// later.
		interstitial_ = new InterstitialAd(GhostBuster.this);
		interstitial_.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequest = new AdRequest.Builder().build();
		interstitial_.loadAd(adRequest);

		checkInternet();
		viewer = (TextView) findViewById(R.id.maintext);

		// The handler is created on the UI thread, so handleMessage runs there and may touch
		// views; it fires once the splash delay ends.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// update ui elements
				((TextView) findViewById(R.id.maintext))
						.setText("Touch screen to continue");
				findViewById(R.id.startupmain).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								setView("mainInterface");
								loadStartMenuWorkings();
								// The account question appears only when online with no saved
								// login; otherwise the player stays on the main menu.
								if (internet && loadLogs() == null) {
									loadAskLayout();
								}
							}
						});
			}
		};
		// Sleeps four seconds off the UI thread, then sends the empty message that arms the splash
		// tap.
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(4 * 1000);
					// send message (empty one)
					handler.sendMessage(handler.obtainMessage());
				} catch (Throwable t) {
				}
			}
		});

		background.start();

		// The saved login has the form "user:password". With none saved, loadLogs returns null,
		// the split throws, and both fields stay null.
		try {
			String[] parts = loadLogs().split(":");
			appuser = parts[0];
			apppswd = parts[1];
		} catch (Exception e) {
		}
		// Settings have the form "volume>sensitivity", with sensitivity from 0 to 198. A saved 150
		// gives sensitive = 50, so a drag turns one and a half times as far as with the default
		// 75.
		try {
			sensitive = 200 - new Integer(loadSettings().split(">")[1]);
		} catch (Exception e) {
		}

	}

	/**
	 * Offers to resume the snapshot held in progress, and the dialog cannot be dismissed any other
	 * way. Yes parses the snapshot into the scene. No deletes the "savedData_" copy, while the
	 * in-memory string stays.
	 */
	public void display_toast() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Would you like to continue from your last gameplay?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								try {
									restore_Progress(progress);

								} catch (Exception e) {

								}
							}
						});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				removeProgress();

			}
		});
		AlertDialog dialog_ = builder.create();
		try {
			dialog_.show();

		} catch (Exception e) {
		}
	}

	/**
	 * Shows a loaded interstitial, then always requests a fresh one so the next call has an ad
	 * ready; any exception is ignored.
	 */
	public void show_google_interstitial() {
		try {
			if (interstitial_.isLoaded()) {
				interstitial_.show();

			}
			adRequest = new AdRequest.Builder().build();
			interstitial_.loadAd(adRequest);
		} catch (Exception e) {

		}

	}

	/**
	 * Only restores the in-memory snapshot; no ad is shown here.
	 */
	public void play_video_ad() {
		try {
			restore_Progress(progress);
		} catch (Exception e) {
		}
	}

	/**
	 * Darkens the light and drops the held movement flags so the man does not keep walking on
	 * return. It also stops the music and stores the snapshot under "_savedData", which onResume
	 * and the pause overlay read.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			myLight1.ambient.setAll((short) 0, (short) 0, (short) 0, (short) 0);
		} catch (Exception e) {
		}
		frontd = false;
		backd = false;
		leftd = false;
		rightd = false;
		stopSound(getApplicationContext());
		save_Progress_();
	}

	/**
	 * Repeats the onPause steps, so the snapshot is written again from the same state.
	 */
	@Override
	protected void onStop() {

		super.onStop();

		try {
			myLight1.ambient.setAll((short) 0, (short) 0, (short) 0, (short) 0);
		} catch (Exception e) {
		}
		frontd = false;
		backd = false;
		leftd = false;
		rightd = false;
		stopSound(getApplicationContext());
		save_Progress_();

	}

	/**
	 * Restores the light. If an "_savedData" snapshot exists, it rebinds the menu, restores the
	 * snapshot (restoreProgress_ also copies it into progress) and reloads that stage. The game is
	 * left paused so the overlay waits for a tap, and errors during the restore are ignored.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			myLight1.ambient.setAll(red, green, blue, alfa);
		} catch (Exception e) {
		}

		if (restoreProgress_() != null) {
			loadStartMenuWorkings();
			try {
				restoreProgress_();
				restore_Progress(progress);
				loadUpAll(stage_number, false);
			} catch (Exception e) {

			}
			gamePaused = true;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ghost_buster, menu);
		return true;
	}

	/**
	 * Asks whether the player already has an account: yes leads to the login form, no to
	 * registration.
	 */
	public void loadAskLayout() {

		setView("asklayout");
		findViewById(R.id.yes)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						loadLogon();

					}
				});

		findViewById(R.id.no)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						loadRegistration();

					}
				});

	}

	/**
	 * Clearing the locks lets onUpdateScene handle the next login reply; the buttons are
	 * re-enabled because an earlier request disabled them.
	 */
	public void loadLogon() {

		response_lock = false;
		response2_lock = false;
		response3_lock = false;
		setView("logon");
		findViewById(R.id.login).setEnabled(true);
		findViewById(R.id.cancel2).setEnabled(true);

		findViewById(R.id.login)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						regemail = ((EditText) findViewById(R.id.regemail))
								.getText().toString();

						// A value that is empty or contains "=" is rejected: the box shows it with
						// a "=Problem!=" prefix and the field is nulled. The marker itself
						// contains "=", so resubmitting the text unchanged is rejected again.
						if (regemail.contains("=") || regemail.isEmpty()
								|| regemail == null) {
							((EditText) findViewById(R.id.regemail))
									.setText("=Problem!=" + regemail);
							regemail = null;
						}

						regpassword = ((EditText) findViewById(R.id.regpassword))
								.getText().toString();

						if (regpassword.contains("=") || regpassword.isEmpty()
								|| regpassword == null) {
							((EditText) findViewById(R.id.regpassword))
									.setText("=Problem=" + regpassword);
							regpassword = null;
						}

						// The login is posted only when both values are valid. The buttons stay
						// disabled until the form is shown again, and the reply arrives in
						// responseM.
						if (regemail != null && regpassword != null) {

							Log.d("GhostBuster3D", regemail);

							new PostDataAsyncTask2().execute();
							findViewById(R.id.login)
									.setEnabled(false);
							findViewById(R.id.cancel2)
									.setEnabled(false);
						}

					}
				});

		findViewById(R.id.cancel2)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						setView("mainInterface");
						loadStartMenuWorkings();

					}
				});

	}

	/**
	 * Shows the registration form with fresh locks and enabled buttons; cancel returns to the main
	 * menu.
	 */
	public void loadRegistration() {

		response_lock = false;
		response2_lock = false;
		response3_lock = false;
		setView("register");
		findViewById(R.id.registre).setEnabled(true);
		findViewById(R.id.cancel).setEnabled(true);

		findViewById(R.id.cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						setView("mainInterface");
						loadStartMenuWorkings();

					}
				});

		findViewById(R.id.registre)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						name = ((EditText) findViewById(R.id.name)).getText()
								.toString();

						// Each field is checked the same way as on the login form: empty or
						// containing "=" marks the box and nulls the field.
						if (name.contains("=") || name.isEmpty() || name == null) {
							((EditText) findViewById(R.id.name))
									.setText("=Problem!=" + name);
							name = null;
						}

						email = ((EditText) findViewById(R.id.email)).getText()
								.toString();

						if (email.contains("=") || email.isEmpty()
								|| email == null) {
							((EditText) findViewById(R.id.email))
									.setText("=Problem!=" + email);
							email = null;
						}

						phonenumber = ((EditText) findViewById(R.id.phonenumber))
								.getText().toString();

						if (phonenumber.contains("=") || phonenumber.isEmpty()
								|| phonenumber == null) {
							((EditText) findViewById(R.id.phonenumber))
									.setText("=Problem!=" + phonenumber);
							phonenumber = null;
						}

						address = ((EditText) findViewById(R.id.address))
								.getText().toString();

						if (address.contains("=") || address.isEmpty()
								|| address == null) {
							((EditText) findViewById(R.id.address))
									.setText("=Problem!=" + address);
							address = null;
						}

						statex = ((EditText) findViewById(R.id.state))
								.getText().toString();

						if (statex.contains("=") || statex.isEmpty()
								|| statex == null) {
							((EditText) findViewById(R.id.state))
									.setText("=Problem!=" + statex);
							statex = null;
						}

						country = ((EditText) findViewById(R.id.country))
								.getText().toString();

						if (country.contains("=") || country.isEmpty()
								|| country == null) {
							((EditText) findViewById(R.id.country))
									.setText("=Problem!=" + country);
							country = null;
						}

						phonetype = ((EditText) findViewById(R.id.phonetype))
								.getText().toString();

						if (phonetype.contains("=") || phonetype.isEmpty()
								|| phonetype == null) {
							((EditText) findViewById(R.id.phonetype))
									.setText("=Problem!=" + phonetype);
							phonetype = null;

						}

						password = ((EditText) findViewById(R.id.password))
								.getText().toString();

						if (password.contains("=") || password.isEmpty()
								|| password == null) {
							((EditText) findViewById(R.id.password))
									.setText("=Problem=" + password);
							password = null;
						}

						// The phone number is not part of this condition, so a rejected one only
						// drops the Phone field from the post; every other field must be valid.
						// The reply arrives in responseN.
						if (name != null && email != null && address != null
								&& statex != null && country != null
								&& phonetype != null && password != null) {

							Log.d("GhostBuster3D", name + ":" + email + ":"
									+ address + ":" + statex + ":" + country);

							new PostDataAsyncTask().execute();
							findViewById(R.id.registre)
									.setEnabled(false);
							findViewById(R.id.cancel)
									.setEnabled(false);
						}

					}
				});

	}

	/**
	 * Steps back one level. From any screen other than the main menu and the exit screen it goes
	 * to the main menu, from the main menu to the exit screen, and from the exit screen out of the
	 * activity. The game is paused in every case.
	 */
	public void onBackPressed() {
		gamePaused = true;
		if (findViewById(R.id.mainInterface).getVisibility() == View.INVISIBLE
				&& findViewById(R.id.exitLayout).getVisibility() == View.INVISIBLE) {
			setView("mainInterface");
			loadStartMenuWorkings();
			gamePaused = true;
		} else if (findViewById(R.id.exitLayout).getVisibility() == View.INVISIBLE) {
			setView("exitLayout");

		} else {
			finish();
		}
	}

	/**
	 * Shows the named panel and hides the others. Every name except mainLayout and gameLayout also
	 * triggers an interstitial, and an unknown name changes nothing.
	 */
	public void setView(String view) {

		if (view.equals("mainInterface")) {
			findViewById(R.id.promo).setVisibility(View.INVISIBLE);
			show_google_interstitial();
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.VISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.INVISIBLE);
			findViewById(R.id.register).setVisibility(View.INVISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.logon).setVisibility(View.INVISIBLE);

		}
		if (view.equals("settingsLayout")) {
			show_google_interstitial();
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.INVISIBLE);
			findViewById(R.id.register).setVisibility(View.INVISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.logon).setVisibility(View.INVISIBLE);

		}
		if (view.equals("aboutLayout")) {
			show_google_interstitial();
			findViewById(R.id.aboutLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.INVISIBLE);
			findViewById(R.id.register).setVisibility(View.INVISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.logon).setVisibility(View.INVISIBLE);

		}

		if (view.equals("mainLayout")) {
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.INVISIBLE);
			findViewById(R.id.register).setVisibility(View.INVISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.logon).setVisibility(View.INVISIBLE);

		}
		if (view.equals("instructionsLayout")) {
			show_google_interstitial();
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.INVISIBLE);
			findViewById(R.id.register).setVisibility(View.INVISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.logon).setVisibility(View.INVISIBLE);

		}

		// The score button works only when online with a saved login; it requests the cumulative
		// score, which is shown later from responseP.
		if (view.equals("gameLayout")) {

			ImageView scord=(ImageView) findViewById(R.id.scord);
			if(internet && loadLogs()!= null)
			{
				scord.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0) {


						String[] parts = loadLogs().split(":");
						appuser = parts[0];
						apppswd = parts[1];
						if(appuser.length()>0 && apppswd.length()>0)
						{
							new PostDataAsyncTask5().execute();
						}


					}
					
				});
			}
			else
			{
				scord.setVisibility(View.INVISIBLE);
			}
			
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.VISIBLE);
			findViewById(R.id.register).setVisibility(View.INVISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.logon).setVisibility(View.INVISIBLE);

		}

		if (view.equals("register")) {
			show_google_interstitial();
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.INVISIBLE);
			findViewById(R.id.register).setVisibility(View.VISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.logon).setVisibility(View.INVISIBLE);

		}

		if (view.equals("asklayout")) {
			show_google_interstitial();
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.INVISIBLE);
			findViewById(R.id.register).setVisibility(View.INVISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.VISIBLE);
			findViewById(R.id.logon).setVisibility(View.INVISIBLE);

		}

		if (view.equals("logon")) {
			show_google_interstitial();
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.INVISIBLE);
			findViewById(R.id.register).setVisibility(View.INVISIBLE);
			findViewById(R.id.asklayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.logon).setVisibility(View.VISIBLE);

		}

		// The exit screen leaves the game view visible behind it and does not touch the login and
		// registration panels; its button ends the process.
		if (view.equals("exitLayout")) {
			show_google_interstitial();
			findViewById(R.id.aboutLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.exitLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainInterface).setVisibility(View.INVISIBLE);
			findViewById(R.id.settingsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.instructionsLayout).setVisibility(View.INVISIBLE);
			findViewById(R.id.scene1Holder).setVisibility(View.VISIBLE);
			findViewById(R.id.endmain).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							System.exit(0);
						}
					});

		}
	}

	/**
	 * Rebinds every main-menu button. It is called whenever the menu reappears, because each
	 * nested screen binds its own buttons when it opens.
	 */
	public void loadStartMenuWorkings() {
		ImageView startgame = (ImageView) findViewById(R.id.newgame);
		setHouseCover();
		startgame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new game stores null under the stage save, which removes it, and sends the
				// confirm request whose reply arrives in responseO. stage_number and the score are
				// left as they are.
				saveGame(null);
				new PostDataAsyncTask4().execute();
				interfacex = "gameLayout";
				setView(interfacex);

				findViewById(R.id.gameStart).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								// Taps before fully_loaded do nothing, so a stage cannot start
								// before the scene has run a few frames.
								try {
									if (fully_loaded) {
										findViewById(R.id.gameStart)
												.setVisibility(View.INVISIBLE);
										findViewById(R.id.gameStart2)
												.setVisibility(View.INVISIBLE);

										loadUpAll(stage_number, false);

										gamePaused = false;

									}
								} catch (Exception e) {
								}

							}
						});

			}
		});

		// Continue appears only when a "stage:points" save exists; "3:1250" resumes stage 3 with
		// 1250 points.
		if (loadGame() != null) {

			ImageView continu = (ImageView) findViewById(R.id.continu);
			continu.setVisibility(View.VISIBLE);

			setHouseCover();

			continu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					interfacex = "gameLayout";
					setView(interfacex);

					String[] parts = loadGame().split(":");
					stage_number = Integer.valueOf(parts[0]);
					setPoints(Integer.valueOf(parts[1]));
					setHouseCover();
					new PostDataAsyncTask4().execute();
					
					findViewById(R.id.gameStart).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (fully_loaded) {

										// With a snapshot in memory the resume dialog is offered,
										// while loadUpAll below starts the stage fresh regardless.
										if (progress != null) {
											display_toast();
										}

										findViewById(R.id.gameStart)
												.setVisibility(View.INVISIBLE);
										findViewById(R.id.gameStart2)
												.setVisibility(View.INVISIBLE);

										loadUpAll(stage_number, false);

										gamePaused = false;

									}

								}
							});

				}
			});

		} else {

			findViewById(R.id.continu).setVisibility(View.GONE);
		}

		ImageView instructions = (ImageView) findViewById(R.id.instructions);

		instructions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				interfacex = "instructionsLayout";
				setView(interfacex);
				Button backButton = (Button) findViewById(R.id.ibutton2);
				OnClickListener backListener = new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						interfacex = "mainInterface";
						setView(interfacex);
						loadStartMenuWorkings();
					}
				};

				backButton.setOnClickListener(backListener);

			}
		});

		ImageView settings = (ImageView) findViewById(R.id.settings);

		settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				interfacex = "settingsLayout";
				setView(interfacex);
				((SeekBar) findViewById(R.id.seekBar1)).setMax(100);
				((SeekBar) findViewById(R.id.seekBar2)).setMax(99);
				if (loadSettings() != null) {
					String savedSetting = loadSettings();
					String[] values = savedSetting.split(">");

					int vol = new Integer(values[0]);
					int sens = new Integer(values[1]);

					// A stored 0 counts as unset and shows the default: 50 for volume and 75 for
					// sensitivity. A stored sensitivity of 150 shows as 75.
					if (vol != 0) {
						((SeekBar) findViewById(R.id.seekBar1)).setProgress(vol);
					} else {
						((SeekBar) findViewById(R.id.seekBar1))
								.setProgress(50);

					}
					if (sens != 0) {
						((SeekBar) findViewById(R.id.seekBar2))
								.setProgress(sens / 2);
					} else {
						((SeekBar) findViewById(R.id.seekBar2))
								.setProgress(75);
					}

				} else {
					((SeekBar) findViewById(R.id.seekBar1)).setProgress(50);
					((SeekBar) findViewById(R.id.seekBar2)).setProgress(75);
				}
				Button saveButton = (Button) findViewById(R.id.sbutton1);
				OnClickListener saveListener = new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Saving with the bars at 60 and 40 stores "60>80" and sets sensitive to
						// 200 - 80 = 120.
						saveSettings(((SeekBar) findViewById(R.id.seekBar1))
								.getProgress()
								+ ">"
								+ ((SeekBar) findViewById(R.id.seekBar2))
										.getProgress() * 2);
						sensitive = ((SeekBar) findViewById(R.id.seekBar2))
								.getProgress() * 2;
						sensitive = 200 - sensitive;
						interfacex = "mainInterface";
						setView(interfacex);
						loadStartMenuWorkings();

					}
				};
				saveButton.setOnClickListener(saveListener);

			}
		});

		ImageView about = (ImageView) findViewById(R.id.about);
		about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setView("aboutLayout");
				// The about screen's back button goes to the menu without rebinding it, which
				// works because the menu's listeners are still set.
				findViewById(R.id.ibuttonn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								setView("mainInterface");
							}
						});
			}
		});

		ImageView exit = (ImageView) findViewById(R.id.exxit);
		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setView("exitLayout");
				findViewById(R.id.endmain).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								System.exit(0);

							}
						});

			}
		});

	}

	/**
	 * Shown after a death. Resume restores the in-memory snapshot. Restart deletes the
	 * "savedData_" copy and starts the stage again if the scene is loaded.
	 */
	public void display_toast_() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Would you like to resume from last saved gameplay or restart the stage all over?")
				.setCancelable(false)
				.setPositiveButton("Resume",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {

								play_video_ad();
							}
						});
		builder.setNegativeButton("Restart stage",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						removeProgress();
						if (fully_loaded) {
							findViewById(R.id.gameStart).setVisibility(
									View.INVISIBLE);
							findViewById(R.id.gameStart2).setVisibility(
									View.INVISIBLE);

							loadUpAll(stage_number, false);

							gamePaused = false;

						}

					}
				});
		AlertDialog dialog_ = builder.create();
		try {
			dialog_.show();

		} catch (Exception e) {
		}

	}

	/**
	 * Puts the GL surface into its holder, routes drags on it to onTouch, then binds the pause
	 * control.
	 */
	public void call_up_scene() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.scene1Holder);
		ll.addView(_glSurfaceView);
		ll.setOnTouchListener(this);
		ImageView paused = (ImageView) findViewById(R.id.paused);
		paused.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap while playing pauses and shows the overlay. Tapping the overlay resumes
				// only when an "_savedData" snapshot exists, restoring it and then deleting it.
				if (gamePaused == false) {
					gamePaused = true;
					TextView cdwn = (TextView) findViewById(R.id.countdown);
					cdwn.setVisibility(View.VISIBLE);
					cdwn.setText("Game Paused");
					cdwn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							if (restoreProgress_() != null) {
								restoreProgress_();
								restore_Progress(progress);
								removeProgress_();
								gamePaused = false;
								findViewById(R.id.countdown).setVisibility(
										View.INVISIBLE);
							}

						}
					});

				} else {
					// A tap while paused restores and deletes any such snapshot, then resumes
					// either way.
					if (restoreProgress_() != null) {
						restoreProgress_();
						restore_Progress(progress);
						removeProgress_();
					}
					gamePaused = false;
					findViewById(R.id.countdown).setVisibility(View.INVISIBLE);

				}

			}
		});
		// A long press pauses and returns to the main menu, leaving the overlay bound for later.
		paused.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				gamePaused = true;
				TextView cdwn = (TextView) findViewById(R.id.countdown);
				cdwn.setVisibility(View.VISIBLE);
				cdwn.setText("Game Paused");
				cdwn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (restoreProgress_() != null) {
							restoreProgress_();
							restore_Progress(progress);
							removeProgress_();
							gamePaused = false;
							findViewById(R.id.countdown).setVisibility(
									View.INVISIBLE);
						}

					}
				});

				setView("mainInterface");

				return true;
			}
		});

		// setUpControls is called here and again from onCreate; the second call only replaces the
		// same listeners.
		setUpControls();

	}

	/**
	 * Sizes the per-child arrays to the scene's child count, so one scene index addresses every
	 * array; it must run after all children are added. The stage number is not read.
	 */
	public void load_stage(int stageno) {

		mainAnglez = new float[scene.numChildren()];
		tracked = new boolean[scene.numChildren()];
		spot = new int[scene.numChildren()];
		shot = new boolean[scene.numChildren()];
		state = new String[scene.numChildren()];
		my_health = new int[12];
		initialise_variables();

	}

	/**
	 * Resets the player's twelve health segments and each child's AI state to invisible at spot 1,
	 * then scatters the ghosts inside the outer bound at y -20.
	 */
	public void initialise_variables() {
		mainAngle = 0;

		for (int m = 0; m <= 11; m++) {
			my_health[m] = 0;

			health = true;
			reduce_count = 0;

		}
		for (int n = 0; n <= scene.numChildren() - 1; n++) {

			mainAnglez[n] = 0;
			tracked[n] = false;
			spot[n] = 1;
			shot[n] = false;
			state[n] = "invisible";
			ghost_health[n][0] = 0;
			ghost_health[n][1] = 0;
			ghost_health[n][2] = 0;
			ghost_health[n][3] = 0;
			// The inner loop repositions ghosts on every pass of the outer loop, so only the last
			// pass's random positions remain; in each array it covers the indexes below ghosts3's
			// length.
			for (int i = 0; i <= ghosts3.length - 1; i++) {
				setGhostPosition(
						ghosts1[i],
						obstacles[obstacles.length - 1][0],
						obstacles[obstacles.length - 1][2],
						obstacles[obstacles.length - 1][1],
						obstacles[obstacles.length - 1][3]);
				setGhostPosition(
						ghosts2[i],
						obstacles[obstacles.length - 1][0],
						obstacles[obstacles.length - 1][2],
						obstacles[obstacles.length - 1][1],
						obstacles[obstacles.length - 1][3]);
				setGhostPosition(
						ghosts3[i],
						obstacles[obstacles.length - 1][0],
						obstacles[obstacles.length - 1][2],
						obstacles[obstacles.length - 1][1],
						obstacles[obstacles.length - 1][3]);
			}
		}

	}

	public void hideHouses() {
		house1.isVisible(false);
		house2.isVisible(false);
		house3.isVisible(false);
		house4.isVisible(false);
		house5.isVisible(false);
		house6.isVisible(false);
		house7.isVisible(false);
	}

	/**
	 * Marks ghosts "normal" in array order, one per route line in movablePoints, stopping when the
	 * routes run out. Stages 5, 6 and 13 skip the first 4, 6 and 5 ghosts of ghosts1, and stages 1
	 * to 6 never use ghosts3.
	 */
	public void loadActors(int stageno) {
		int y = 0;
		if (stageno == 1) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}

		}

		if (stageno == 2) {
			for (int i = 0; i <= ghosts1.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}
			for (int i = 0; i <= ghosts2.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}

			}
		}
		if (stageno == 3) {
			for (int i = 0; i <= ghosts1.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}
			}
		}

		if (stageno == 4) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}
			}

		}

		if (stageno == 5) {

			for (int i = 4; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}

			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}
			}
		}

		if (stageno == 6) {
			for (int i = 6; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}
			}
		}

		if (stageno == 7) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}

			}
			for (int i = 0; i <= ghosts2.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}

			}
			for (int i = 0; i <= ghosts3.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts3[i])] = "normal";
					y++;
				}

			}
		}

		if (stageno == 8) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}

			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}

			}
			for (int i = 0; i <= ghosts3.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts3[i])] = "normal";
					y++;
				}

			}
		}

		if (stageno == 9) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}

			}
			for (int i = 0; i <= ghosts3.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts3[i])] = "normal";
					y++;
				}

			}
		}

		if (stageno == 10) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}

			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}

			}
			for (int i = 0; i <= ghosts3.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts3[i])] = "normal";
					y++;
				}

			}
		}

		if (stageno == 11) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}

			}
			for (int i = 0; i <= ghosts3.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts3[i])] = "normal";
					y++;
				}

			}
		}

		if (stageno == 12) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}

			}
			for (int i = 0; i <= ghosts3.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts3[i])] = "normal";
					y++;
				}

			}
		}

		if (stageno == 13) {
			for (int i = 5; i <= ghosts1.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}
			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}
			}
			for (int i = 0; i <= ghosts3.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts3[i])] = "normal";
					y++;
				}
			}

		}

		if (stageno == 14) {

			for (int i = 0; i <= ghosts1.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts1[i])] = "normal";
					y++;
				}

			}

			for (int i = 0; i <= ghosts2.length - 1; i++) {

				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts2[i])] = "normal";
					y++;
				}

			}
			for (int i = 0; i <= ghosts3.length - 1; i++) {
				if (y < movablePoints.length) {
					state[getCharactersIndex(ghosts3[i])] = "normal";
					y++;
				}

			}
		}

		// The stage quota becomes the number of ghosts activated, minus one for stages 1 and 2.
		// Stage 1 with 5 routes activates ghosts1[0..4] and needs 4 kills.
		if (stageno < 3) {
			no_allotted[stageno - 1] = y - 1;
		} else {

			no_allotted[stageno - 1] = y;
		}
	}

	/**
	 * Splits a score into five decimal digits and draws them: 1250 gives 0, 1, 2, 5, 0. A score of
	 * 100000 or more leaves a ten-thousands value above 9, which set_units does not draw.
	 */
	public void setPoints(int points) {
		tenthousands3 = points / 10000;
		thousands3 = (points - (tenthousands3 * 10000)) / 1000;
		hundreds3 = (points - (tenthousands3 * 10000) - (thousands3 * 1000))
				/ 100;
		tens3 = (points - (tenthousands3 * 10000) - (thousands3 * 1000) - (hundreds3 * 100)) / 10;
		units3 = (points - (tenthousands3 * 10000) - (thousands3 * 1000)
				- (hundreds3 * 100) - (tens3 * 10));
		set_units(((ImageView) findViewById(R.id.x35)), units3);
		set_units(((ImageView) findViewById(R.id.x34)), tens3);
		set_units(((ImageView) findViewById(R.id.x33)), hundreds3);
		set_units(((ImageView) findViewById(R.id.x32)), thousands3);
		set_units(((ImageView) findViewById(R.id.x31)), tenthousands3);

	}

	/**
	 * Adds one point with carry. The checks run from the highest digit down so each one still sees
	 * the original nines. For 999, hundreds becomes -1 and thousands 1, then tens -1 and hundreds
	 * 0, then units -1 and tens 0, and the final increment gives 1000.
	 */
	public void allocatePoints() {

		if (thousands3 == 9 && hundreds3 == 9 && tens3 == 9 && units3 == 9) {
			thousands3 = -1;
			tenthousands3++;

		}
		if (hundreds3 == 9 && tens3 == 9 && units3 == 9) {
			hundreds3 = -1;
			thousands3++;

		}
		if (tens3 == 9 && units3 == 9) {
			tens3 = -1;
			hundreds3++;

		}
		if (units3 == 9) {
			units3 = -1;
			tens3++;

		}
		units3++;
		set_units(((ImageView) findViewById(R.id.x35)), units3);
		set_units(((ImageView) findViewById(R.id.x34)), tens3);
		set_units(((ImageView) findViewById(R.id.x33)), hundreds3);
		set_units(((ImageView) findViewById(R.id.x32)), thousands3);
		set_units(((ImageView) findViewById(R.id.x31)), tenthousands3);

		// Leading zeros are drawn blank: with 42 points only the last two images show digits.
		if (getPoints() == 0) {
			((ImageView) findViewById(R.id.x35))
					.setImageResource(R.drawable.xx);
		}
		if (getPoints() < 10) {
			((ImageView) findViewById(R.id.x34))
					.setImageResource(R.drawable.xx);
		}
		if (getPoints() < 100) {
			((ImageView) findViewById(R.id.x33))
					.setImageResource(R.drawable.xx);
		}
		if (getPoints() < 1000) {
			((ImageView) findViewById(R.id.x32))
					.setImageResource(R.drawable.xx);
		}
		if (getPoints() < 10000) {
			((ImageView) findViewById(R.id.x31))
					.setImageResource(R.drawable.xx);
		}

	}

	/**
	 * Per-frame version of the leading-zero blanking; at 0 points every digit is blank.
	 */
	public void blankOutZeroes() {

		if (getPoints() == 0) {
			((ImageView) findViewById(R.id.x35))
					.setImageResource(R.drawable.xx);

		}
		if (getPoints() < 10) {
			((ImageView) findViewById(R.id.x34))
					.setImageResource(R.drawable.xx);
		}
		if (getPoints() < 100) {
			((ImageView) findViewById(R.id.x33))
					.setImageResource(R.drawable.xx);
		}
		if (getPoints() < 1000) {
			((ImageView) findViewById(R.id.x32))
					.setImageResource(R.drawable.xx);
		}
		if (getPoints() < 10000) {
			((ImageView) findViewById(R.id.x31))
					.setImageResource(R.drawable.xx);
		}
	}

	/**
	 * Adds the points one unit at a time so the digit carry logic is reused; 0 adds nothing.
	 */
	public void addPoints(int points) {

		for (int count = 0; count != points; count++) {
			allocatePoints();
		}

	}

	public int getPoints() {

		return units3 + (tens3 * 10) + (hundreds3 * 100)
				+ (thousands3 * 1000) + (tenthousands3 * 10000);
	}

	public int getNumberShot() {
		return shotghosts;
	}

	/**
	 * A kill is worth the truncated 3D distance from the man to the object: 23.7 units gives 23
	 * points.
	 */
	public int calculatePoints(Object3d obj) {
		return (int) getDistance3DBetween(man, obj);

	}

	/**
	 * Draws one digit image for the values 0 to 9; any other value leaves the image unchanged.
	 */
	public void set_units(ImageView v, int no) {
		if (no == 0) {
			v.setImageResource(R.drawable.x0);
		}
		if (no == 1) {
			v.setImageResource(R.drawable.x1);
		}
		if (no == 2) {

			v.setImageResource(R.drawable.x2);
		}
		if (no == 3) {

			v.setImageResource(R.drawable.x3);
		}
		if (no == 4) {

			v.setImageResource(R.drawable.x4);
		}
		if (no == 5) {
			v.setImageResource(R.drawable.x5);
		}
		if (no == 6) {
			v.setImageResource(R.drawable.x6);
		}
		if (no == 7) {
			v.setImageResource(R.drawable.x7);
		}
		if (no == 8) {
			v.setImageResource(R.drawable.x8);
		}
		if (no == 9) {
			v.setImageResource(R.drawable.x9);
		}

	}

	/**
	 * Hides every house, then shows the one for the current stage from 1 to 7; any other stage
	 * shows none. It runs every frame from onUpdateScene.
	 */
	public void loadHouse() {

		hideHouses();
		if (stage_number == 1) {
			house1.isVisible(true);
		}
		if (stage_number == 2) {
			house2.isVisible(true);
		}
		if (stage_number == 3) {
			house3.isVisible(true);
		}
		if (stage_number == 4) {
			house4.isVisible(true);
		}
		if (stage_number == 5) {
			house5.isVisible(true);
		}
		if (stage_number == 6) {
			house6.isVisible(true);
		}
		if (stage_number == 7) {
			house7.isVisible(true);
		}
	}

	/**
	 * House moved by the shot recoil; stages outside 2 to 7 fall back to house1.
	 */
	public Object3d returnHouse() {
		return stage_number == 1 ? house1
				: stage_number == 2 ? house2
						: stage_number == 3 ? house3
								: stage_number == 4 ? house4
										: stage_number == 5 ? house5
												: stage_number == 6 ? house6
														: stage_number == 7 ? house7
																: stage_number == 8 ? house1
																		: house1;
	}

	/**
	 * Builds the light, uploads the textures, parses the seven houses, the animated man and the
	 * three ghost templates, then clones the ghosts. Each parse failure is only logged, and the
	 * texture steps below assume every parse succeeded.
	 */
	public void load_models() throws OutOfMemoryError {

		myLight1 = new Light();
		myLight1.position.x = 0;
		myLight1.position.y = 10;
		myLight1.position.z = 0;
		myLight1.ambient.setAll(red, green, blue, alfa);

		try {
			load_textures();
		} catch (Exception m) {

		}

		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/house1", false);
			parser.parse();
			house1 = parser.getParsedObject();
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}
		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/house2", false);
			parser.parse();
			house2 = parser.getParsedObject();
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}
		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/house3", false);
			parser.parse();
			house3 = parser.getParsedObject();
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}

		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/house4", false);
			parser.parse();
			house4 = parser.getParsedObject();
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}
		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/house5", false);
			parser.parse();
			house5 = parser.getParsedObject();
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}

		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/house6", false);
			parser.parse();
			house6 = parser.getParsedObject();
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}

		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/house7", false);
			parser.parse();
			house7 = parser.getParsedObject();
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}
		try {
			parser = Parser.createParser(Parser.Type.MD2, this.getResources(),
					"com.veltelix.ghostbuster3d:raw/man", false);
			parser.parse();
			man = parser.getParsedAnimationObject();
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}

		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/ghost1", false);
			parser.parse();
			ghost1 = parser.getParsedObject();
			// Templates are parked far away, at x and z of 1000.
			ghost1.position().x = 1000f;
			ghost1.position().z = 1000f;
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}
		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/ghost2", false);
			parser.parse();
			ghost2 = parser.getParsedObject();
			ghost2.position().x = 1000f;
			ghost2.position().z = 1000f;
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}
		try {
			parser = Parser.createParser(Parser.Type.MAX_3DS,
					this.getResources(),
					"com.veltelix.ghostbuster3d:raw/ghost3", false);
			parser.parse();
			ghost3 = parser.getParsedObject();
			ghost3.position().x = 1000f;
			ghost3.position().z = 1000f;
		} catch (Exception e) {
			Log.v("GhostBuster3D", "Response: " + e.getMessage());
		}

		// set up textures

		TextureVo yellow = new TextureVo("yellow");
		ghost1.textures().clear();
		ghost1.textures().addReplace(yellow);

		TextureVo red = new TextureVo("red");
		ghost2.textures().clear();
		ghost2.textures().addReplace(red);

		TextureVo blue = new TextureVo("blue");
		ghost3.textures().clear();
		ghost3.textures().addReplace(blue);

		// Houses 1 and 2 share one texture, 3 and 4 another, and 5 and 6 a third; house7 keeps
		// whatever the parser assigned.
		TextureVo houseTexture1 = new TextureVo("house1");
		house1.textures().clear();
		house1.textures().addReplace(houseTexture1);

		house2.textures().clear();
		house2.textures().addReplace(houseTexture1);

		TextureVo houseTexture2 = new TextureVo("house2");
		house3.textures().clear();
		house3.textures().addReplace(houseTexture2);

		house4.textures().clear();
		house4.textures().addReplace(houseTexture2);

		TextureVo houseTexture3 = new TextureVo("house3");
		house5.textures().clear();
		house5.textures().addReplace(houseTexture3);

		house6.textures().clear();
		house6.textures().addReplace(houseTexture3);

		// Makes 9 + 8 + 8 clones, each turned 90 degrees, placed at random inside the outer bound
		// from the last obstacle row and sunk to y -20; obstacles must already be loaded.
		ghosts1 = new Object3dContainer[9];

		for (int i = 0; i <= ghosts1.length - 1; i++) {
			ghosts1[i] = ghost1.clone();
			ghosts1[i].rotation().y = 90f;
			ghosts1[i].position().x = 1000f;
			ghosts1[i].position().z = 1000f;
			setGhostPosition(ghosts1[i], obstacles[obstacles.length - 1][0],
					obstacles[obstacles.length - 1][2],
					obstacles[obstacles.length - 1][1],
					obstacles[obstacles.length - 1][3]);
			ghosts1[i].position().y = -20;

		}
		ghosts2 = new Object3dContainer[8];

		for (int i = 0; i <= ghosts2.length - 1; i++) {
			ghosts2[i] = ghost2.clone();
			ghosts2[i].rotation().y = 90f;
			ghosts2[i].position().x = 1000f;
			ghosts2[i].position().z = 1000f;
			setGhostPosition(ghosts2[i], obstacles[obstacles.length - 1][0],
					obstacles[obstacles.length - 1][2],
					obstacles[obstacles.length - 1][1],
					obstacles[obstacles.length - 1][3]);
			ghosts2[i].position().y = -20;

		}

		ghosts3 = new Object3dContainer[8];

		for (int i = 0; i <= ghosts3.length - 1; i++) {
			ghosts3[i] = ghost3.clone();
			ghosts3[i].rotation().y = 90f;
			ghosts3[i].position().x = 1000f;
			ghosts3[i].position().z = 1000f;
			setGhostPosition(ghosts3[i], obstacles[obstacles.length - 1][0],
					obstacles[obstacles.length - 1][2],
					obstacles[obstacles.length - 1][1],
					obstacles[obstacles.length - 1][3]);
			ghosts3[i].position().y = -20;

		}

		// The man model is tipped -90 degrees on x. The camera is raised 10, aimed targety above
		// him and set cameraDistance back along x.
		man.rotation().x = -90f;
		this.scene.camera().position.y += 10;

		cameraDistance = 7;

		scene.camera().target = new Number3d(man.position().x, man.position().y
				+ targety, man.position().z);
		scene.camera().position.x = man.position().x - cameraDistance;

	}

	/**
	 * Decodes each drawable, registers it under the name the TextureVo objects use, and recycles
	 * the bitmap right after; the name "blue" is registered from the lightgreen drawable.
	 */
	public void load_textures() {

		b = Utils.makeBitmapFromResourceId(R.drawable.red);
		Shared.textureManager().addTextureId(b, "red", false);
		b.recycle();

		b = Utils.makeBitmapFromResourceId(R.drawable.yellow);
		Shared.textureManager().addTextureId(b, "yellow", false);
		b.recycle();

		b = Utils.makeBitmapFromResourceId(R.drawable.lightgreen);
		Shared.textureManager().addTextureId(b, "blue", false);
		b.recycle();

		b = Utils.makeBitmapFromResourceId(R.drawable.house1);
		Shared.textureManager().addTextureId(b, "house1", false);
		b.recycle();

		b = Utils.makeBitmapFromResourceId(R.drawable.house2);
		Shared.textureManager().addTextureId(b, "house2", false);
		b.recycle();

		b = Utils.makeBitmapFromResourceId(R.drawable.house3);
		Shared.textureManager().addTextureId(b, "house3", false);
		b.recycle();

		b = Utils.makeBitmapFromResourceId(R.drawable.man);
		Shared.textureManager().addTextureId(b, "man", false);
		b.recycle();

	}

	/**
	 * Adds the children in a fixed order, which fixes their scene indexes: with an empty scene,
	 * houses take 0–6, the man 7, ghosts1 8–16, ghosts2 17–24 and ghosts3 25–32. Saved snapshots
	 * rely on this order, and ghost_health must be sized before load_stage, whose
	 * initialise_variables writes it.
	 */
	public void initScene() {

		load_models();

		scene.backgroundColor().setAll(((short) 0), ((short) 0), ((short) 0),
				((short) 255));
		scene.lights().add(myLight1);

		scene.addChild(house1);
		scene.addChild(house2);
		scene.addChild(house3);
		scene.addChild(house4);
		scene.addChild(house5);
		scene.addChild(house6);
		scene.addChild(house7);
		scene.addChild(man);

		for (int i = 0; i <= ghosts1.length - 1; i++) {
			scene.addChild(ghosts1[i]);
		}
		for (int i = 0; i <= ghosts2.length - 1; i++) {
			scene.addChild(ghosts2[i]);
		}
		for (int i = 0; i <= ghosts3.length - 1; i++) {
			scene.addChild(ghosts3[i]);
		}

		ghost_health = new int[scene.numChildren()][4];

		for (int n = 0; n <= scene.numChildren() - 1; n++) {

			ghost_health[n][0] = 0;
			ghost_health[n][1] = 0;
			ghost_health[n][2] = 0;
			ghost_health[n][3] = 0;

		}

		load_stage(1);

	}

	/**
	 * Draws one ghost health segment: 0, 1 and 2 each have an image, and other values leave it
	 * unchanged.
	 */
	public void setOneHealthPanel(int z, int view) {
		if (z == 0) {

			((ImageView) findViewById(view))
					.setImageResource(R.drawable.normal1);
		}
		if (z == 1) {

			((ImageView) findViewById(view))
					.setImageResource(R.drawable.normal2);
		}
		if (z == 2) {

			((ImageView) findViewById(view))
					.setImageResource(R.drawable.normal3);
		}
	}

	/**
	 * Same as the ghost panel, for the player's segments, with their own images.
	 */
	public void setMyOneHealthPanel(int z, int view) {
		if (z == 0) {

			((ImageView) findViewById(view))
					.setImageResource(R.drawable.normal11);
		}
		if (z == 1) {

			((ImageView) findViewById(view))
					.setImageResource(R.drawable.normal22);
		}
		if (z == 2) {

			((ImageView) findViewById(view))
					.setImageResource(R.drawable.normal33);
		}
	}

	/**
	 * Damage taken so far, from 0 for an unhurt ghost up to 8 when all four segments are full.
	 */
	public int getHealthValue(int i) {

		return ghost_health[i][0] + ghost_health[i][1] + ghost_health[i][2]
				+ ghost_health[i][3];

	}

	/**
	 * Fills the four segments in order, two steps each, so a ghost absorbs eight hits and the
	 * ninth destroys it. A destroyed ghost is parked at (40, -20, 50), marked shot, counted and
	 * scored, and the player's health is refilled before the snapshot goes to "savedData_". An
	 * index of -1 throws, which the shoot listener catches.
	 */
	public void reduceghostHealth(int i) {

		if (ghost_health[i][0] < 2) {
			ghost_health[i][0]++;
		} else {
			if (ghost_health[i][1] < 2) {
				ghost_health[i][1]++;
			} else {
				if (ghost_health[i][2] < 2) {
					ghost_health[i][2]++;
				} else {
					if (ghost_health[i][3] < 2) {
						ghost_health[i][3]++;
					} else {

						scene.getChildAt(i).position().y = -20;
						scene.getChildAt(i).position().x = 40;
						scene.getChildAt(i).position().z = 50;
						((ImageView) findViewById(R.id.crosshaired))
								.setImageResource(R.drawable.pop);
						shot[i] = true;
						shotghosts++;
						// Points are computed after the move, so they equal the man's distance to
						// the parking spot: with the man at the origin, sqrt(40² + 20² + 50²) ≈
						// 67.08 gives 67.
						addPoints(calculatePoints(scene.getChildAt(i)));
						restoreMe();
						save_Progress();
					}
				}
			}
		}
		setHealthPanelFor(i);
	}

	/**
	 * Serializes the game as "stage:", then twelve "health:" values, then one
	 * "x>y>z>heading>tracked>spot>shot>state>h0>h1>h2>h3:" per scene child in index order, and
	 * finally "heading:manRotX:points:shotghosts". The result is stored under "savedData_".
	 */
	public void save_Progress() {
		progress = stage_number + ":";
		for (int i = 0; i <= 11; i++) {
			progress += my_health[i] + ":";
		}
		for (int j = 0; j < scene.numChildren(); j++) {
			progress += scene.getChildAt(j).position().x + ">"
					+ scene.getChildAt(j).position().y + ">"
					+ scene.getChildAt(j).position().z + ">";
			progress += mainAnglez[j] + ">" + tracked[j] + ">" + spot[j] + ">"
					+ shot[j] + ">" + state[j] + ">" + ghost_health[j][0] + ">"
					+ ghost_health[j][1] + ">" + ghost_health[j][2] + ">"
					+ ghost_health[j][3] + ":";
		}
		progress += mainAngle + ":" + man.rotation().x + ":" + getPoints()
				+ ":" + shotghosts;
		saveProgress();

	}

	/**
	 * Same format, stored under "_savedData" for the pause and resume paths.
	 */
	public void save_Progress_() {
		progress = stage_number + ":";
		for (int i = 0; i <= 11; i++) {
			progress += my_health[i] + ":";

		}
		for (int j = 0; j < scene.numChildren(); j++) {
			progress += scene.getChildAt(j).position().x + ">"
					+ scene.getChildAt(j).position().y + ">"
					+ scene.getChildAt(j).position().z + ">";
			progress += mainAnglez[j] + ">" + tracked[j] + ">" + spot[j] + ">"
					+ shot[j] + ">" + state[j] + ">" + ghost_health[j][0] + ">"
					+ ghost_health[j][1] + ">" + ghost_health[j][2] + ">"
					+ ghost_health[j][3] + ":";
		}
		progress += mainAngle + ":" + man.rotation().x + ":" + getPoints()
				+ ":" + shotghosts;
		saveProgress_();

	}

	/**
	 * Parses the format above. Part 0 is the stage, parts 1–12 the health, parts from 13 up to the
	 * last four one per child in order, and the last four the heading, man rotation, score and
	 * kill count. With 33 children a string has 50 parts, and the scene must hold the same
	 * children in the same order as when it was saved.
	 */
	public void restore_Progress(String str) {

		String[] parts = str.split(":");
		stage_number = Integer.valueOf(parts[0]);
		int scenechild = 0;
		for (int j = 1; j <= 12; j++) {
			my_health[j - 1] = Integer.valueOf(parts[j]);
		}

		for (int i = 13; i < parts.length - 4; i++) {
			String[] fields = parts[i].split(">");
			scene.getChildAt(scenechild)
					.position()
					.setAll(Float.valueOf(fields[0]),
							Float.valueOf(fields[1]), Float.valueOf(fields[2]));
			mainAnglez[scenechild] = Float.valueOf(fields[3]);
			tracked[scenechild] = Boolean.valueOf(fields[4]);
			spot[scenechild] = Integer.valueOf(fields[5]);
			shot[scenechild] = Boolean.valueOf(fields[6]);
			state[scenechild] = fields[7];
			ghost_health[scenechild][0] = Integer.valueOf(fields[8]);
			ghost_health[scenechild][1] = Integer.valueOf(fields[9]);
			ghost_health[scenechild][2] = Integer.valueOf(fields[10]);
			ghost_health[scenechild][3] = Integer.valueOf(fields[11]);

			scenechild++;
		}
		mainAngle = Float.valueOf(parts[parts.length - 4]);
		man.rotation().x = Float.valueOf(parts[parts.length - 3]);
		setPoints(Integer.valueOf(parts[parts.length - 2]));
		shotghosts = Integer.valueOf(parts[parts.length - 1]);
		setMyHealthPanel();

	}

	int[] my_health;

	/**
	 * Refills the player's health after a kill and restarts the shot counter behind self-damage.
	 */
	public void restoreMe() {
		for (int i = 0; i <= 11; i++) {
			my_health[i] = 0;
		}
		reducehealthcount = 0;
		setMyHealthPanel();
	}

	/**
	 * Fills twelve segments in order, two steps each; the 25th call finds them all full and clears
	 * health.
	 */
	public void reduceMyHealth() {
		if (my_health[0] < 2) {
			my_health[0]++;
		} else {
			if (my_health[1] < 2) {
				my_health[1]++;
			} else {
				if (my_health[2] < 2) {
					my_health[2]++;
				} else {
					if (my_health[3] < 2) {
						my_health[3]++;
					} else {
						if (my_health[4] < 2) {
							my_health[4]++;
						} else {
							if (my_health[5] < 2) {
								my_health[5]++;
							} else {
								if (my_health[6] < 2) {
									my_health[6]++;
								} else {
									if (my_health[7] < 2) {
										my_health[7]++;
									} else {
										if (my_health[8] < 2) {
											my_health[8]++;
										} else {
											if (my_health[9] < 2) {
												my_health[9]++;
											} else {
												if (my_health[10] < 2) {
													my_health[10]++;
												} else {
													if (my_health[11] < 2) {
														my_health[11]++;
													} else {
														health = false;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		setMyHealthPanel();
	}

	/**
	 * Segments are drawn in reverse order: segment 0 goes to health4 and segment 3 to health1.
	 */
	public void setHealthPanelFor(int i) {

		setOneHealthPanel(ghost_health[i][0], R.id.health4);
		setOneHealthPanel(ghost_health[i][1], R.id.health3);
		setOneHealthPanel(ghost_health[i][2], R.id.health2);
		setOneHealthPanel(ghost_health[i][3], R.id.health1);

	}

	/**
	 * Also drawn in reverse: segment 0 goes to xhealth12 and segment 11 to xhealth1.
	 */
	public void setMyHealthPanel() {

		setMyOneHealthPanel(my_health[0], R.id.xhealth12);
		setMyOneHealthPanel(my_health[1], R.id.xhealth11);
		setMyOneHealthPanel(my_health[2], R.id.xhealth10);
		setMyOneHealthPanel(my_health[3], R.id.xhealth9);
		setMyOneHealthPanel(my_health[4], R.id.xhealth8);
		setMyOneHealthPanel(my_health[5], R.id.xhealth7);
		setMyOneHealthPanel(my_health[6], R.id.xhealth6);
		setMyOneHealthPanel(my_health[7], R.id.xhealth5);
		setMyOneHealthPanel(my_health[8], R.id.xhealth4);
		setMyOneHealthPanel(my_health[9], R.id.xhealth3);
		setMyOneHealthPanel(my_health[10], R.id.xhealth2);
		setMyOneHealthPanel(my_health[11], R.id.xhealth1);

	}

	/**
	 * Binds the four direction pads and the shoot pad. Directions 1 to 4 mean forward, back, left
	 * and right for check_for_collision and move_character.
	 */
	public void setUpControls() {
		ImageView up = (ImageView) findViewById(R.id.up);
		ImageView down = (ImageView) findViewById(R.id.down);
		ImageView left = (ImageView) findViewById(R.id.left);
		ImageView right = (ImageView) findViewById(R.id.right);
		ImageView shoot = (ImageView) findViewById(R.id.stopall);

		OnTouchListener up_ = new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				// On release the flag clears and the walk stops. pass_count resets only after it
				// reached 3, so short blocked taps keep adding up.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (pass_count >= 3) {
						pass_count = 0;
					}
					frontd = false;
					man.stop();

				}
				// Pressing into a wall adds one to pass_count, and the third blocked press lets
				// move_character creep through. The flag is set even while paused, but updateScene
				// ignores it then.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (!check_for_collision(man, mainAngle, 1)) {
						pass_count++;
					}
					frontd = true;
					if (!gamePaused) {
						man.play("walk", true);
					}

				}

				return true;
			}
		};

		OnTouchListener down_ = new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (pass_count >= 3) {
						pass_count = 0;
					}
					backd = false;
					man.stop();

				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!check_for_collision(man, mainAngle, 2)) {
						pass_count++;
					}
					backd = true;
					if (!gamePaused) {
						man.play("walk", true);
					}

				}

				return true;
			}
		};

		OnTouchListener left_ = new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (pass_count >= 3) {
						pass_count = 0;
					}
					leftd = false;
					man.stop();

				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!check_for_collision(man, mainAngle, 3)) {
						pass_count++;
					}
					leftd = true;
					if (!gamePaused) {

						man.play("walk", true);
					}

				}

				return true;
			}
		};

		OnTouchListener right_ = new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (pass_count >= 3) {
						pass_count = 0;
					}
					rightd = false;
					man.stop();

				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (!check_for_collision(man, mainAngle, 4)) {
						pass_count++;
					}
					rightd = true;
					if (!gamePaused) {
						man.play("walk", true);
					}

				}

				return true;
			}
		};
		OnTouchListener shoot_ = new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Each shot plays a sound, may cost the player health, plays an animation chosen
				// by aim height, and damages the ghost under the crosshair.
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

					playSound2(getApplicationContext(), R.raw.ghostshot);
					reduceHealth();
					shoot_action();

					// The current house is nudged one unit along (sin, cos) of the heading on
					// press and back again on release, giving a recoil.
					returnHouse().position().x += (Math.sin(mainAngle
							* 0.017453292F));
					returnHouse().position().z += (Math.cos(mainAngle
							* 0.017453292F));

					// Shooting the ghost that tinted the light restores white light; when nothing
					// is aimed at, getAffected returns null and the lookup throws into the empty
					// catch.
					try {

						if (locked == getCharactersIndex(getAffected(0.5f))) {
							blue = 255;
							green = 255;
							red = 255;
							alfa = 255;
							locked = -1;
						}
					} catch (Exception e) {

					}

					try {

						// getTarget returns -1 when nothing is aimed at, so reduceghostHealth
						// throws and the error is logged.
						reduceghostHealth(getTarget(0.5f));

					} catch (Exception e) {
						Log.d("ghost", e.getMessage());
					}

				}
				if (arg1.getAction() == MotionEvent.ACTION_UP) {

					returnHouse().position().x -= (Math.sin(mainAngle
							* 0.017453292F));
					returnHouse().position().z -= (Math.cos(mainAngle
							* 0.017453292F));

				}

				return true;
			}
		};

		up.setOnTouchListener(up_);
		down.setOnTouchListener(down_);
		right.setOnTouchListener(right_);
		left.setOnTouchListener(left_);
		shoot.setOnTouchListener(shoot_);
	}

	/**
	 * Every fourth shot costs one player health step: the counter climbs to 1, 2 and 3, and the
	 * call after that spends it and resets.
	 */
	public void reduceHealth() {
		if (reducehealthcount < 3) {
			reducehealthcount++;
		} else {
			reduceMyHealth();
			reducehealthcount = 0;
		}
	}

	/**
	 * Picks the shot animation from the camera height against targety (9): below 4.5 plays
	 * "hishot", above 18 plays "lowshot", otherwise "midshot".
	 */
	public void shoot_action() {

		if (scene.camera().position.y < targety / 2) {
			man.play("hishot", false);

		} else {
			if (scene.camera().position.y > targety * 2) {

				man.play("lowshot", false);
			} else {

				man.play("midshot", false);
			}
		}

	}

	/**
	 * Only the array's length matters. The unit interval is cut into n equal shares and the index
	 * of the share holding Math.random() is returned; with n = 3, a draw of 0.5 returns 1. A draw
	 * of exactly 0.0 matches no share and returns n.
	 */
	public int selectRandomFromArray(float[] array) {
		double random = Math.random();
		int n = array.length;
		double share = (1 / new Double(n));
		for (int i = 0; i <= n - 1; i++) {
			if (random > i * share && random <= (i + 1) * share) {
				return i;

			}
		}
		return n;

	}

	/**
	 * Replaces the music player with a looping one. Saved volume from 0 to 100 maps to 0.0–1.0 (60
	 * gives 0.6), and 5.0 is used when no settings exist.
	 */
	public void playSound(Context context, int soundID) {

		if (mp != null) {
			mp.release();
		}
		mp = MediaPlayer.create(context, soundID);
		mp.setLooping(true);
		if (loadSettings() != null) {
			String savedSetting = loadSettings();
			String[] values = savedSetting.split(">");
			int vol = new Integer(values[0]);
			float realval = (float) (vol / 100.0);
			mp.setVolume(realval, realval);
		} else {
			mp.setVolume(5.0f, 5.0f);
		}
		mp.start();

	}

	/**
	 * Same as playSound, for one-shot effects in mp2, so a new effect cuts off the previous one.
	 */
	public void playSound2(Context context, int soundID) {

		if (mp2 != null) {
			mp2.release();
		}
		mp2 = MediaPlayer.create(context, soundID);
		mp2.setLooping(false);
		if (loadSettings() != null) {
			String savedSetting = loadSettings();
			String[] values = savedSetting.split(">");
			int vol = new Integer(values[0]);
			float realval = (float) (vol / 100.0);
			mp2.setVolume(realval, realval);
		} else {
			mp2.setVolume(5.0f, 5.0f);
		}
		mp2.start();

	}

	/**
	 * Stops only the music player.
	 */
	public void stopSound(Context context) {

		if (mp != null) {
			mp.stop();
		}

	}

	/**
	 * True when the ghost can see the man. No wall may lie between them (per checkIntersect), the
	 * horizontal distance must be under the range, and the ghost's heading must be one allowed for
	 * the man's side. Headings come from moveCharacterToSpot as multiples of 45, and -0f compares
	 * equal to 0. A ghost with larger x and smaller z than the man sees him when heading -90,
	 * -135, 180 or 0.
	 */
	public boolean detect(Object3d ghost, float distance) {
		int index = getCharactersIndex(ghost);
		if (!checkIntersect(ghost, man)) {
			if (getDistanceBetween(man, ghost) < distance) {
				if ((ghost.position().x > man.position().x
						&& ghost.position().z < man.position().z && (mainAnglez[index] == -90f
						|| mainAnglez[index] == -135f || mainAnglez[index] == 180
						|| mainAnglez[index] == -0f))
						|| (ghost.position().x < man.position().x
								&& ghost.position().z < man.position().z && (mainAnglez[index] == 0
								|| mainAnglez[index] == -45f
								|| mainAnglez[index] == -90f || mainAnglez[index] == -180f))
						|| (ghost.position().x > man.position().x
								&& ghost.position().z > man.position().z && (mainAnglez[index] == 90f
								|| mainAnglez[index] == 135f
								|| mainAnglez[index] == 180 || mainAnglez[index] == -0f))
						|| (ghost.position().x < man.position().x
								&& ghost.position().z > man.position().z && (mainAnglez[index] == 0
								|| mainAnglez[index] == 45f
								|| mainAnglez[index] == 90f
								|| mainAnglez[index] == -180f))
						|| (Math.abs(ghost.position().x - man.position().x) < 0.2f && (ghost
								.position().z > man.position().z && (mainAnglez[index] == 45f
								|| mainAnglez[index] == 90f || mainAnglez[index] == 135f)))
						|| (Math.abs(ghost.position().x - man.position().x) < 0.2f && (ghost
								.position().z < man.position().z && (mainAnglez[index] == -45f
								|| mainAnglez[index] == -90f || mainAnglez[index] == -135f)))
						|| ((Math.abs(ghost.position().z - man.position().z) < 0.2f) && (ghost
								.position().x > man.position().x && (mainAnglez[index] == 135f
								|| mainAnglez[index] == 180f
								|| mainAnglez[index] == -135f || mainAnglez[index] == -0f)))
						|| ((Math.abs(ghost.position().z - man.position().z) < 0.2f) && (ghost
								.position().x < man.position().x && (mainAnglez[index] == 45f
								|| mainAnglez[index] == 0f
								|| mainAnglez[index] == -45f || mainAnglez[index] == -180f)))) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Tests each wall row, leaving out the outer bound, against the line from origin to target.
	 * Angles come from atan in degrees and so lie between -90 and 90. A wall blocks when the
	 * target is farther than the wall's centre and the target's line angle lies between the angles
	 * to one of the wall's two diagonal corner pairs. The rows are re-sorted in place, as
	 * loadObstacles already did.
	 */
	public boolean checkIntersect(Object3d origin, Object3d target) {

		for (int i = 0; i <= obstacles.length - 2; i++) {
			if (obstacles[i][0] > obstacles[i][1]) {
				float temp = obstacles[i][0];
				obstacles[i][0] = obstacles[i][1];
				obstacles[i][1] = temp;
			}
			if (obstacles[i][2] > obstacles[i][3]) {
				float temp = obstacles[i][2];
				obstacles[i][2] = obstacles[i][3];
				obstacles[i][3] = temp;
			}

			double obs1 = getAngleToPoint(origin, obstacles[i][0],
					obstacles[i][3]);
			double obs2 = getAngleToPoint(origin, obstacles[i][1],
					obstacles[i][2]);

			double obs_1 = getAngleToPoint(origin, obstacles[i][0],
					obstacles[i][2]);
			double obs_2 = getAngleToPoint(origin, obstacles[i][1],
					obstacles[i][3]);

			double obs3 = getAngleTo(origin, target);

			if (obs1 > obs2) {
				double temp = obs1;
				obs1 = obs2;
				obs2 = temp;
			}
			if (obs_1 > obs_2) {
				double temp = obs_1;
				obs_1 = obs_2;
				obs_2 = temp;
			}

			if (((obs1 < 90 && obs2 < 90 && obs3 < 90) || (obs1 > 270
					&& obs1 < 360 && obs2 > 270 && obs2 < 360 && obs3 > 270 && obs3 < 360))) {
				if (getDistanceBetween(origin, target) > getDistanceToPoint(
						origin, (obstacles[i][0] + obstacles[i][1]) / 2,
						(obstacles[i][2] + obstacles[i][3]) / 2)) {
					if (Math.sin(Math.toRadians(obs3)) > Math
							.sin(Math.toRadians(obs1))
							&& Math.sin(Math.toRadians(obs3)) < Math
									.sin(Math.toRadians(obs2))) {
						return true;
					}

				}

			}

			if (((obs_1 < 90 && obs_2 < 90 && obs3 < 90) || (obs_1 > 270
					&& obs_1 < 360 && obs_2 > 270 && obs_2 < 360 && obs3 > 270 && obs3 < 360))) {
				if (getDistanceBetween(origin, target) > getDistanceToPoint(
						origin, (obstacles[i][0] + obstacles[i][1]) / 2,
						(obstacles[i][2] + obstacles[i][3]) / 2)) {
					if (Math.sin(Math.toRadians(obs3)) > Math
							.sin(Math.toRadians(obs_1))
							&& Math.sin(Math.toRadians(obs3)) < Math
									.sin(Math.toRadians(obs_2))) {
						return true;
					}

				}

			}

			if ((obs1 > 90 && obs1 < 180 && obs2 > 90 && obs2 < 180 && obs3 > 90 && obs3 < 180)
					|| (obs1 > 180 && obs1 < 270 && obs2 > 180 && obs2 < 270
							&& obs3 > 180 && obs3 < 270)) {
				if (getDistanceBetween(origin, target) > getDistanceToPoint(
						origin, (obstacles[i][0] + obstacles[i][1]) / 2,
						(obstacles[i][2] + obstacles[i][3]) / 2)) {
					if (Math.sin(Math.toRadians(obs3)) < Math
							.sin(Math.toRadians(obs1))
							&& Math.sin(Math.toRadians(obs3)) > Math
									.sin(Math.toRadians(obs2))) {
						return true;
					}

				}
			}

			if ((obs_1 > 90 && obs_1 < 180 && obs_2 > 90 && obs_2 < 180 && obs3 > 90 && obs3 < 180)
					|| (obs_1 > 180 && obs_1 < 270 && obs_2 > 180 && obs_2 < 270
							&& obs3 > 180 && obs3 < 270)) {
				if (getDistanceBetween(origin, target) > getDistanceToPoint(
						origin, (obstacles[i][0] + obstacles[i][1]) / 2,
						(obstacles[i][2] + obstacles[i][3]) / 2)) {
					if (Math.sin(Math.toRadians(obs3)) < Math
							.sin(Math.toRadians(obs_1))
							&& Math.sin(Math.toRadians(obs3)) > Math
									.sin(Math.toRadians(obs_2))) {
						return true;
					}

				}
			}

		}
		return false;
	}

	/**
	 * Returns false when a step in the given direction would hit something. Walls are probed two
	 * steps ahead and counted as 0.5 wider on every side (tol is negative), while the outer bound
	 * is probed five steps ahead and must be kept at least 0.5 inside. The probe offsets on (x, z)
	 * are: direction 1 (+cos, -sin), 2 (-cos, +sin), 3 (-cos, -sin), 4 (+cos, +sin). With speed
	 * 0.4 and heading 0, a forward probe checks x + 0.8 against walls and x + 2.0 against the
	 * bound.
	 */
	public boolean check_for_collision(Object3d character, float angle, int direction) {

		boolean canMove = true;
		float tol = -0.5f;

		for (int i = 0; i <= obstacles.length - 2; i++) {
			if (obstacles[i][0] > obstacles[i][1]) {
				float temp = obstacles[i][0];
				obstacles[i][0] = obstacles[i][1];
				obstacles[i][1] = temp;
			}
			if (obstacles[i][2] > obstacles[i][3]) {
				float temp = obstacles[i][2];
				obstacles[i][2] = obstacles[i][3];
				obstacles[i][3] = temp;
			}
			if (direction == 1) {
				if (character.position().x + 2 * (speed * Math.cos(angle
						* 0.017453292F)) >= obstacles[i][0] + tol
						&& character.position().x + 2
								* (speed * Math.cos(angle * 0.017453292F)) <= obstacles[i][1] - tol
						&& character.position().z - 2
								* (speed * Math.sin(angle * 0.017453292F)) >= obstacles[i][2] + tol
						&& character.position().z - 2
								* (speed * Math.sin(angle * 0.017453292F)) <= obstacles[i][3] - tol) {

					return false;

				}

			}

			if (direction == 2) {
				if (character.position().x - 2
						* (speed * Math.cos(angle * 0.017453292F)) >= obstacles[i][0] + tol
						&& character.position().x - 2
								* (speed * Math.cos(angle * 0.017453292F)) <= obstacles[i][1] - tol
						&& character.position().z + 2
								* (speed * Math.sin(angle * 0.017453292F)) >= obstacles[i][2] + tol
						&& character.position().z + 2
								* (speed * Math.sin(angle * 0.017453292F)) <= obstacles[i][3] - tol) {

					return false;

				}

			}
			if (direction == 3) {
				if (character.position().x - 2
						* (speed * Math.cos(angle * 0.017453292F)) >= obstacles[i][0] + tol
						&& character.position().x - 2
								* (speed * Math.cos(angle * 0.017453292F)) <= obstacles[i][1] - tol
						&& character.position().z - 2
								* (speed * Math.sin(angle * 0.017453292F)) >= obstacles[i][2] + tol
						&& character.position().z - 2
								* (speed * Math.sin(angle * 0.017453292F)) <= obstacles[i][3] - tol) {

					return false;

				}

			}
			if (direction == 4) {
				if (character.position().x + 2
						* (speed * Math.cos(angle * 0.017453292F)) >= obstacles[i][0] + tol
						&& character.position().x + 2
								* (speed * Math.cos(angle * 0.017453292F)) <= obstacles[i][1] - tol
						&& character.position().z + 2
								* (speed * Math.sin(angle * 0.017453292F)) >= obstacles[i][2] + tol
						&& character.position().z + 2
								* (speed * Math.sin(angle * 0.017453292F)) <= obstacles[i][3] - tol) {

					return false;

				}

			}

		}
		if (obstacles[obstacles.length - 1][0] > obstacles[obstacles.length - 1][1]) {
			float temp = obstacles[obstacles.length - 1][0];
			obstacles[obstacles.length - 1][0] = obstacles[obstacles.length - 1][1];
			obstacles[obstacles.length - 1][1] = temp;
		}
		if (obstacles[obstacles.length - 1][2] > obstacles[obstacles.length - 1][3]) {
			float temp = obstacles[obstacles.length - 1][2];
			obstacles[obstacles.length - 1][2] = obstacles[obstacles.length - 1][3];
			obstacles[obstacles.length - 1][3] = temp;
		}
		// A block at the outer bound also zeroes pass_count, so such blocks never turn into a
		// creep in move_character.
		if (direction == 1) {
			if (character.position().x + 5 * (speed * Math.cos(angle * 0.017453292F)) <= obstacles[obstacles.length - 1][0]
					- tol
					|| character.position().x + 5
							* (speed * Math.cos(angle * 0.017453292F)) >= obstacles[obstacles.length - 1][1]
							+ tol
					|| character.position().z - 5
							* (speed * Math.sin(angle * 0.017453292F)) <= obstacles[obstacles.length - 1][2]
							- tol
					|| character.position().z - 5
							* (speed * Math.sin(angle * 0.017453292F)) >= obstacles[obstacles.length - 1][3]
							+ tol) {
				pass_count = 0;
				canMove = false;

			}

		} else {

			if (direction == 2) {
				if (character.position().x - 5 * (speed * Math.cos(angle * 0.017453292F)) <= obstacles[obstacles.length - 1][0]
						- tol
						|| character.position().x - 5
								* (speed * Math.cos(angle * 0.017453292F)) >= obstacles[obstacles.length - 1][1]
								+ tol
						|| character.position().z + 5
								* (speed * Math.sin(angle * 0.017453292F)) <= obstacles[obstacles.length - 1][2]
								- tol
						|| character.position().z + 5
								* (speed * Math.sin(angle * 0.017453292F)) >= obstacles[obstacles.length - 1][3]
								+ tol) {
					pass_count = 0;
					canMove = false;

				}

			} else {
				if (direction == 3) {
					if (character.position().x - 5
							* (speed * Math.cos(angle * 0.017453292F)) <= obstacles[obstacles.length - 1][0]
							- tol
							|| character.position().x - 5
									* (speed * Math.cos(angle * 0.017453292F)) >= obstacles[obstacles.length - 1][1]
									+ tol
							|| character.position().z - 5
									* (speed * Math.sin(angle * 0.017453292F)) <= obstacles[obstacles.length - 1][2]
									- tol
							|| character.position().z - 5
									* (speed * Math.sin(angle * 0.017453292F)) >= obstacles[obstacles.length - 1][3]
									+ tol) {
						pass_count = 0;
						canMove = false;

					}

				} else {

					if (direction == 4) {
						if (character.position().x + 5
								* (speed * Math.cos(angle * 0.017453292F)) <= obstacles[obstacles.length - 1][0]
								- tol
								|| character.position().x + 5
										* (speed * Math.cos(angle * 0.017453292F)) >= obstacles[obstacles.length - 1][1]
										+ tol
								|| character.position().z + 5
										* (speed * Math.sin(angle * 0.017453292F)) <= obstacles[obstacles.length - 1][2]
										- tol
								|| character.position().z + 5
										* (speed * Math.sin(angle * 0.017453292F)) >= obstacles[obstacles.length - 1][3]
										+ tol) {
							pass_count = 0;
							canMove = false;

						}

					}

				}
			}

		}
		return canMove;

	}

	/**
	 * Steps speed units when check_for_collision allows it and resets pass_count; when blocked
	 * with pass_count at 3 or more, it creeps 0.1 units instead. Directions 3 and 4 step along
	 * (-sin, -cos) and (+sin, +cos) on (x, z), sideways to the forward direction (cos, -sin).
	 */
	public void move_character(AnimationObject3d character, float angle, int direction) {

		if (direction == 1) {
			if (check_for_collision(character, angle, 1)) {
				character.position().x += (speed * Math.cos(angle * 0.017453292F));
				character.position().z -= (speed * Math.sin(angle * 0.017453292F));
				pass_count = 0;
			} else if (pass_count >= 3) {
				character.position().x += Math.cos(angle * 0.017453292F) * 0.1f;
				character.position().z -= Math.sin(angle * 0.017453292F) * 0.1f;
			}

		}

		if (direction == 2) {
			if (check_for_collision(character, angle, 2)) {
				character.position().x -= (speed * Math.cos(angle * 0.017453292F));
				character.position().z += (speed * Math.sin(angle * 0.017453292F));
				pass_count = 0;
			} else {
				if (pass_count >= 3) {
					character.position().x -= Math.cos(angle * 0.017453292F) * 0.1f;
					character.position().z += Math.sin(angle * 0.017453292F) * 0.1f;
				}
			}
		}
		if (direction == 3) {
			if (check_for_collision(character, angle, 3)) {
				character.position().z -= (speed * Math.cos((angle) * 0.017453292F));
				character.position().x -= (speed * Math.sin((angle) * 0.017453292F));
				pass_count = 0;
			} else {
				if (pass_count >= 3) {
					character.position().z -= Math.cos(angle * 0.017453292F) * 0.1f;
					character.position().x -= Math.sin(angle * 0.017453292F) * 0.1f;
				}
			}
		}

		if (direction == 4) {
			if (check_for_collision(character, angle, 4)) {
				character.position().z += (speed * Math.cos(angle * 0.017453292F));
				character.position().x += (speed * Math.sin(angle * 0.017453292F));
				pass_count = 0;
			} else {
				if (pass_count >= 3) {
					character.position().z += Math.cos(angle * 0.017453292F) * 0.1f;
					character.position().x += Math.sin(angle * 0.017453292F) * 0.1f;
				}
			}

		}
	}

	/**
	 * Uniform random point with x in [x1, x2) and the second coordinate in [y1, y2); callers pass
	 * z bounds as y.
	 */
	public float[] setGhostPositionWithin(float x1, float y1, float x2, float y2) {
		float[] point = new float[2];

		point[0] = ((float) (Math.random() * (x2 - x1)) + x1);
		point[1] = ((float) (Math.random() * (y2 - y1)) + y1);
		return point;

	}

	/**
	 * Puts the ghost at such a point on the floor plan, at y -20.
	 */
	public void setGhostPosition(Object3d ghost, float x1, float y1,
			float x2, float y2) {
		float[] point = setGhostPositionWithin(x1, y1, x2, y2);
		ghost.position().x = point[0];
		ghost.position().z = point[1];
		ghost.position().y = -20;

	}

	/**
	 * Height at which the camera's line of sight through the point targety above the man reaches
	 * the ghost's horizontal distance. With the camera at height 4 and 7 units from the man, and a
	 * ghost 14 away, (9 - 4) / 7 × 14 + 9 = 19; the aim hits if the ghost's y is below 19 and y +
	 * 3 is above it.
	 */
	public float getZDisp(Object3d ghost) {
		return (float) (((targety - scene.camera().position.y) / getCameraDistanceToTarget(man))
				* getDistanceBetween(man, ghost) + targety);
	}

	/**
	 * Returns the scene index of the first visible ghost under the crosshair, or -1, updating the
	 * crosshair image and health panel as it goes. The heading is folded into -90..90 through tan
	 * and atan (200 becomes 20). Because forward is (cos, -sin), a ghost straight ahead has a line
	 * angle of minus the folded heading, so a sum near zero means aligned. Ghosts within 50 units
	 * use getTolerance, farther ones a fixed 0.4 degrees.
	 */
	public int getTarget(float tolerance) {
		int targetIndex = -1;
		ImageView crosshair = (ImageView) findViewById(R.id.crosshaired);
		for (int i = 0; i <= scene.numChildren() - 1; i++) {

			if (checkExclusiveIndex(i)) {
				if (scene.getChildAt(i).isVisible()) {
					float angle = (float) (getAngleTo(man, scene.getChildAt(i)));

					float smainAngle = (float) Math.tan(Math.toRadians(mainAngle));
					smainAngle = (float) Math.toDegrees(Math.atan(smainAngle));

					if (getDistance3DBetween(man, scene.getChildAt(i)) < 50.0) {

						if ((Math.abs(angle + smainAngle) < getTolerance(scene
								.getChildAt(i))
								&& getZDisp(scene.getChildAt(i)) > scene
										.getChildAt(i).position().y && getZDisp(scene
								.getChildAt(i)) < scene.getChildAt(i).position().y
								+ ghost_height)) {

							targetIndex = i;
							// Near targets get the second crosshair image only when online; far
							// targets always get it.
							if (internet) {
								crosshair
										.setImageResource(R.drawable.crosshair2);
							}

							findViewById(R.id.healthpanel).setVisibility(
									View.VISIBLE);
							setHealthPanelFor(targetIndex);
							return targetIndex;
						} else {
							crosshair.setImageResource(R.drawable.crosshair);
							findViewById(R.id.healthpanel).setVisibility(
									View.INVISIBLE);
						}

					} else {

						if ((Math.abs(angle + smainAngle) < 0.4f
								&& getZDisp(scene.getChildAt(i)) > scene
										.getChildAt(i).position().y && getZDisp(scene
								.getChildAt(i)) < scene.getChildAt(i).position().y
								+ ghost_height)) {

							targetIndex = i;

							crosshair.setImageResource(R.drawable.crosshair2);
							findViewById(R.id.healthpanel).setVisibility(
									View.VISIBLE);
							setHealthPanelFor(targetIndex);

							return targetIndex;

						} else {

							crosshair.setImageResource(R.drawable.crosshair);
							findViewById(R.id.healthpanel).setVisibility(
									View.INVISIBLE);
						}
					}

				}
			}
		}
		return targetIndex;

	}

	/**
	 * Same aim test without touching the UI; the last match in index order wins, and null is
	 * returned when nothing matches.
	 */
	public Object3d getAffected(float tolerance) {
		int targetIndex = -1;

		for (int i = 0; i <= scene.numChildren() - 1; i++) {
			if (scene.getChildAt(i).isVisible()) {
				if (checkExclusiveIndex(i)) {
					double angle = (getAngleTo(man, scene.getChildAt(i)));

					double smainAngle = Math.tan(Math.toRadians(mainAngle));
					smainAngle = Math.toDegrees(Math.atan(smainAngle));

					if (getDistance3DBetween(man, scene.getChildAt(i)) < 50.0) {

						if (Math.abs(angle + smainAngle) < getTolerance(scene
								.getChildAt(i))
								&& getZDisp(scene.getChildAt(i)) > scene
										.getChildAt(i).position().y && getZDisp(scene
								.getChildAt(i)) < scene.getChildAt(i).position().y
								+ ghost_height) {

							targetIndex = i;

						}

					} else {

						if (Math.abs(angle + smainAngle) < 0.4f
								&& getZDisp(scene.getChildAt(i)) > scene
										.getChildAt(i).position().y && getZDisp(scene
								.getChildAt(i)) < scene.getChildAt(i).position().y
								+ ghost_height) {

							targetIndex = i;

						}
					}

				}
			}
		}
		if (targetIndex != -1) {
			return scene.getChildAt(targetIndex);
		}
		return null;

	}

	/**
	 * Aim tolerance in degrees, falling linearly with distance: 1.93 at 17.29 units, about 2.80 at
	 * 0 and about 0.28 at 50.
	 */
	public float getTolerance(Object3d ghost) {

		return (float) (-0.0503876f * (getDistance3DBetween(man, ghost) - 17.29) + 1.93f);
	}

	/**
	 * Horizontal distance from the camera to the object, ignoring height.
	 */
	public double getCameraDistanceToTarget(Object3d target) {

		return Math.sqrt(Math.pow(
				(scene.camera().position.x - target.position().x), 2)
				+ Math.pow((scene.camera().position.z - target.position().z),
						2));

	}

	/**
	 * Horizontal (x, z) distance between two objects; height is ignored.
	 */
	public double getDistanceBetween(Object3d target, Object3d target2) {

		return Math.sqrt(Math.pow(
				(target2.position().x - target.position().x), 2)
				+ Math.pow((target2.position().z - target.position().z), 2));

	}

	public double getDistance3DBetween(Object3d target, Object3d target2) {

		return Math.sqrt(Math.pow(
				(target2.position().x - target.position().x), 2)
				+ Math.pow((target2.position().y - target.position().y), 2)
				+ Math.pow((target2.position().z - target.position().z), 2));

	}

	/**
	 * Angle of the line between two objects, from atan(dz/dx) in degrees between -90 and 90. Which
	 * way along the line the target lies is lost, equal x gives ±90, and identical positions give
	 * NaN.
	 */
	public double getAngleTo(Object3d target, Object3d target2) {

		return (float) (Math.toDegrees(Math.atan((target2.position().z - target
				.position().z) / (target2.position().x - target.position().x))));
	}

	/**
	 * Same as getAngleTo, for a point given as (x, z).
	 */
	public float getAngleToPoint(Object3d target, float x, float y) {

		return (float) (Math.toDegrees(Math.atan((y - target.position().z)
				/ (x - target.position().x))));
	}

	public double getDistanceToPoint(Object3d p1, double first_xo,
			double first_yo) {

		return Math.sqrt(Math.pow((p1.position().x - first_xo), 2)
				+ Math.pow((p1.position().z - first_yo), 2));

	}

	/**
	 * Finds a child by exact position, so any two children at the same x, y and z resolve to the
	 * lower index, and -1 is returned when none matches. Every per-child array is indexed through
	 * this.
	 */
	public int getCharactersIndex(Object3d character) {

		for (int i = 0; i <= scene.numChildren() - 1; i++) {

			if (scene.getChildAt(i).position().x == character.position().x
					&& scene.getChildAt(i).position().y == character.position().y
					&& scene.getChildAt(i).position().z == character.position().z) {
				return i;
			}

		}
		return -1;
	}

	/**
	 * Rounds down to two decimals: 3.14159 gives 3.14, and -1.234 gives -1.24.
	 */
	public double roundOff(float num) {
		return Math.floor(num * 100) / 100;

	}

	/**
	 * Moves a ghost one step toward (x, z) and updates its heading and tracked flag. It acts only
	 * when both coordinates differ from the target; if either one matches exactly, tracked is
	 * cleared instead.
	 */
	public void moveCharacterToSpot(Object3d character, int num, float x, float y,
			int priority, boolean height) {
		if (x != character.position().x && y != character.position().z) {

			// When chasing in height, the ghost moves one unit per frame toward the point targety
			// above the man.
			if (height) {
				if (man.position().y + targety < character.position().y) {
					character.position().y -= 1f;
				} else {
					character.position().y += 1f;
				}
			}

			// The open-path check uses the heading left from the previous frame.
			if (check_for_collision(character, mainAnglez[num], 1)) {

				// The heading snaps to one of eight directions by quadrant, and axis-aligned
				// directions override within 0.3. It is then negated because steps subtract sin
				// from z. From (0, 0) toward (5, 5) the heading becomes 45, then -45, and a 0.4
				// step adds about 0.28 to both x and z.
				if (character.position().x > x && character.position().z > y) {
					mainAnglez[num] = -135f;
				}
				if (character.position().x < x && character.position().z > y) {
					mainAnglez[num] = -45f;
				}
				if (character.position().x > x && character.position().z < y) {
					mainAnglez[num] = 135f;
				}
				if (character.position().x < x && character.position().z < y) {
					mainAnglez[num] = 45f;
				}

				if ((character.position().z < y)
						&& Math.abs(character.position().x - x) < 0.3f) {
					mainAnglez[num] = 90f;
				}
				if ((character.position().z > y)
						&& Math.abs(character.position().x - x) < 0.3f) {
					mainAnglez[num] = -90f;
				}
				if ((character.position().x < x)
						&& Math.abs(character.position().z - y) < 0.3f) {
					mainAnglez[num] = 0f;
				}
				if ((character.position().x > x)
						&& Math.abs(character.position().z - y) < 0.3f) {
					mainAnglez[num] = 180f;
				}
				mainAnglez[num] = -mainAnglez[num];
				if (priority == 0) {
					character.position().x += (speed * Math.cos(mainAnglez[num]
							* 0.017453292F));
					character.position().z -= (speed * Math.sin(mainAnglez[num]
							* 0.017453292F));
				} else {
					character.position().x += (speed2 * Math.cos(mainAnglez[num]
							* 0.017453292F));
					character.position().z -= (speed2 * Math.sin(mainAnglez[num]
							* 0.017453292F));
				}
			} else {
				// When the current heading is blocked, each axis direction is tried and the last
				// open one in the order 90, -90, 0, 180 wins; with none open the heading stays and
				// the step is taken anyway.
				if (check_for_collision(character, 90f, 1)) {
					mainAnglez[num] = 90f;
				}
				if (check_for_collision(character, -90f, 1)) {
					mainAnglez[num] = -90f;
				}
				if (check_for_collision(character, 0f, 1)) {
					mainAnglez[num] = 0f;
				}
				if (check_for_collision(character, 180f, 1)) {
					mainAnglez[num] = 180f;
				}

				character.position().x += (speed * Math.cos(mainAnglez[num]
						* 0.017453292F));
				character.position().z -= (speed * Math.sin(mainAnglez[num]
						* 0.017453292F));

			}
			character.rotation().y = mainAnglez[num];

			// Arrival within 0.3 on both axes toggles tracked. From true it goes to false, so
			// track then calls getNewSpot, which advances the waypoint and sets the flag back to
			// true.
			if (Math.abs(y - character.position().z) <= 0.3f
					&& Math.abs(x - character.position().x) <= 0.3f) {
				int i = getCharactersIndex(character);
				if (tracked[i] == true) {
					tracked[i] = false;

				} else {
					tracked[i] = true;

				}
			}

		} else {
			tracked[getCharactersIndex(character)] = false;
		}
	}

	/**
	 * Per-frame state machine for one ghost. A ghost that can see the man turns alert; otherwise
	 * it turns normal and releases the light tint if it held it. Normal ghosts walk to their
	 * route's current waypoint or advance to the next one. Alert ghosts act by type: type 2 chases
	 * the man, height included; type 1 tints the light red, blue or green, records the lock and
	 * jumps to a random height 0–18; type 3 moves the man to a random point inside the outer
	 * bound.
	 */
	public void track(final Object3d ghost, int posn, final float x,
			final float y, int ghostType) {

		if (detect(ghost, detect_distance[stage_number - 1])
				&& !state[getCharactersIndex(ghost)].equals("invisible")) {
			state[getCharactersIndex(ghost)] = "alert";
		} else {

			state[getCharactersIndex(ghost)] = "normal";

			if (locked == getCharactersIndex(ghost)) {
				blue = 255;
				green = 255;
				red = 255;
				alfa = 255;
				locked = -1;
			}
		}

		if (state[getCharactersIndex(ghost)].equals("normal")) {
			if (tracked[getCharactersIndex(ghost)]) {
				moveCharacterToSpot(ghost, posn, x, y, 0, false);
			} else {

				getNewSpot(ghost, posn);
			}
		} else {
			if (state[getCharactersIndex(ghost)].equals("alert")) {

				if (ghostType == 2) {

					moveCharacterToSpot(ghost, posn, man.position().x,
							man.position().z, 0, true);
				}
				if (ghostType == 1) {
					int choice = selectRandomFromArray(new float[3]);
					if (choice == 0) {
						blue = 0;
						green = 0;
						red = 255;
					}
					if (choice == 1) {
						blue = 255;
						green = 0;
						red = 0;
					}
					if (choice == 2) {
						blue = 0;
						green = 255;
						red = 0;
					}

					locked = getCharactersIndex(ghost);

					ghost.position().y = (float) (Math.random() * 18);

				}
				if (ghostType == 3) {
					float[] point = setGhostPositionWithin(
							obstacles[obstacles.length - 1][0],
							obstacles[obstacles.length - 1][2],
							obstacles[obstacles.length - 1][1],
							obstacles[obstacles.length - 1][3]);
					man.position().x = point[0];
					man.position().z = point[1];

				}

			}
		}

	}

	/**
	 * Advances the route's waypoint, cycling from 0 to noOfPoints: with noOfPoints 4 and the
	 * initial spot of 1, the sequence runs 1, 2, 3, 4, 0, 1. The index argument is the route
	 * number, not the scene index.
	 */
	public void getNewSpot(Object3d ghost, int i) {

		int index = getCharactersIndex(ghost);
		if (tracked[index] == false) {

			tracked[index] = true;
		}

		if (spot[i] >= noOfPoints) {
			spot[i] = 0;
		} else {

			spot[i]++;
		}

	}

	/**
	 * Puts the object somewhere in the unit square at the origin, leaving its height.
	 */
	public void randomize(Object3d character) {

		character.position().x = (float) Math.random();
		character.position().z = (float) Math.random();
	}

	/**
	 * Places each active ghost at its route's current waypoint, shifted by a small offset from the
	 * fixed tables (cycling through eight pairs), at a random height from 0 to 18. Routes are
	 * handed out in order across ghosts1, ghosts2 and ghosts3, and invisible ghosts do not take
	 * one. Placement stops one short of the route count, so the ghost for the last route keeps its
	 * earlier position.
	 */
	public void enemy_positions() {
		float[] xfactor = { 0.2f, 0.35f, 0.42f, 0.36f, 0.41f, 0.22f, 0.34f,
				0.11f };
		float[] yfactor = { 0.41f, 0.23f, 0.11f, 0.21f, 0.41f, 0.4f, 0.36f,
				0.22f };

		int i = 0;
		int f = 0;

		for (int y = 0; y <= ghosts1.length - 1; y++) {

			if (i < movablePoints.length - 1
					&& !state[getCharactersIndex(ghosts1[y])]
							.equals("invisible")) {

				float rand = (float) (Math.random() * 18);
				ghosts1[y].position().setAll(
						movablePoints[i][spot[i]][0] + xfactor[f], rand,
						movablePoints[i][spot[i]][1] + yfactor[f]);
				i++;
				if (!(f >= (xfactor.length - 1))) {

					f++;

				} else {
					f = 0;
				}
			}
		}

		for (int z = 0; z <= ghosts2.length - 1; z++) {
			if (i < movablePoints.length - 1
					&& !state[getCharactersIndex(ghosts2[z])]
							.equals("invisible")) {

				float rand = (float) (Math.random() * 18);
				ghosts2[z].position().setAll(
						movablePoints[i][spot[i]][0] + xfactor[f], rand,
						movablePoints[i][spot[i]][1] + yfactor[f]);
				i++;
				if (!(f >= (xfactor.length - 1))) {

					f++;
				} else {
					f = 0;

				}
			}

		}

		for (int a = 0; a <= ghosts3.length - 1; a++) {
			if (i < movablePoints.length - 1
					&& !state[getCharactersIndex(ghosts3[a])]
							.equals("invisible")) {

				float rand = (float) (Math.random() * 18);
				ghosts3[a].position().setAll(
						movablePoints[i][spot[i]][0] + xfactor[f], rand,
						movablePoints[i][spot[i]][1] + yfactor[f]);
				i++;
				if (!(f >= (xfactor.length - 1))) {

					f++;
				} else {
					f = 0;

				}
			}
		}

	}

	/**
	 * Runs one AI frame. A single route counter runs through ghosts1, ghosts2 and ghosts3 in
	 * order, and each non-invisible ghost takes the next route; unshot ones are tracked toward it,
	 * while shot ones still use up a number. Once the counter reaches the route count, each
	 * further ghost is sunk to y -20 and made invisible. That includes the ghost that took the
	 * last route, since the counter has already passed it when checked. An error for one ghost is
	 * logged and the loop goes on.
	 */
	public void TheInnerCoreAI() {

		int i = 0;

		for (int j = 0; j <= ghosts1.length - 1; j++) {

			try {
				if (!(state[getCharactersIndex(ghosts1[j])]).equals("invisible")) {
					if (shot[getCharactersIndex(ghosts1[j])] == false
							&& i < movablePoints.length) {
						track(ghosts1[j], i, movablePoints[i][spot[i]][0],
								movablePoints[i][spot[i]][1], 1);

					}
					i++;
				}
			} catch (Exception e) {
				Log.d("GhostBuster3D", e.getMessage());
			}

			if (i >= movablePoints.length) {

				ghosts1[j].position().y = -20;
				state[getCharactersIndex(ghosts1[j])] = "invisible";
			}

		}

		for (int k = 0; k <= ghosts2.length - 1; k++) {
			try {
				if (!state[getCharactersIndex(ghosts2[k])].equals("invisible")) {
					if (shot[getCharactersIndex(ghosts2[k])] == false
							&& i < movablePoints.length) {

						track(ghosts2[k], i, movablePoints[i][spot[i]][0],
								movablePoints[i][spot[i]][1], 2);
					}
					i++;
				}
			} catch (Exception e) {
				Log.d("GhostBuster3D", e.getMessage());
			}

			if (i >= movablePoints.length) {
				ghosts2[k].position().y = -20;
				state[getCharactersIndex(ghosts2[k])] = "invisible";
			}
		}

		for (int l = 0; l <= ghosts3.length - 1; l++) {
			try {
				if (!state[getCharactersIndex(ghosts3[l])].equals("invisible")) {
					if (shot[getCharactersIndex(ghosts3[l])] == false
							&& i < movablePoints.length) {

						track(ghosts3[l], i, movablePoints[i][spot[i]][0],
								movablePoints[i][spot[i]][1], 3);
					}
					i++;
				}
			} catch (Exception e) {
				Log.d("GhostBuster3D", e.getMessage());
			}
			if (i >= movablePoints.length) {
				ghosts3[l].position().y = -20;
				state[getCharactersIndex(ghosts3[l])] = "invisible";

			}
		}
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo act = connect.getActiveNetworkInfo();
		if (act != null) {
			if (act.isConnected()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Only ever sets internet to true, so once a connection is seen it stays true for the
	 * activity's life.
	 */
	public void checkInternet() {
		if (isNetworkAvailable()) {

			internet = true;
		}
	}

	/**
	 * Per-frame game step; while paused only the frame delay and the loading count run.
	 */
	public void updateScene() {
		if (!gamePaused) {

			if (touchTurn != 0) {
				// A 150-pixel drag to the left with sensitive at 75 gives touchTurn = -150 / -75 =
				// 2, so the heading grows by 14 degrees.
				mainAngle += touchTurn * 7f;

				touchTurn = 0;
			}

			if (touchTurnUp != 0) {

				// A downward drag raises the camera and an upward one lowers it; the height is
				// clamped to 0–15.
				if (scene.camera().position.y <= 15
						&& scene.camera().position.y >= 0) {
					scene.camera().position.y -= touchTurnUp;
				}
				if (scene.camera().position.y >= 15) {
					scene.camera().position.y = 15;
				}
				if (scene.camera().position.y <= 0) {
					scene.camera().position.y = 0;
				}
				angleZ += touchTurnUp * 3;

			}

			// The AI runs before the man moves, so ghosts react to his position from the previous
			// frame.
			TheInnerCoreAI();

			if (frontd) {
				move_character(man, mainAngle, 1);
			}

			if (backd) {
				move_character(man, mainAngle, 2);
			}
			if (leftd) {
				move_character(man, mainAngle, 3);
			}
			if (rightd) {
				move_character(man, mainAngle, 4);
			}

			man.rotation().z = mainAngle;

			this.scene.camera().target = new Number3d(man.position().x,
					man.position().y + targety, man.position().z);

			// The camera sits cameraDistance behind the man, opposite the forward direction (cos,
			// -sin), and looks at the point targety above him.
			scene.camera().position.x = man.position().x
					- (float) (cameraDistance * Math.cos(mainAngle
							* 0.017453292F));

			scene.camera().position.z = man.position().z
					+ (float) (cameraDistance * Math.sin(mainAngle
							* 0.017453292F));

			this.myLight1.ambient.setAll(red, green, blue, alfa);

		}
		try {
			// The 30 ms sleep throttles the frame rate.
			Thread.sleep(30);
		} catch (Exception e) {
		}

		// fully_loaded turns true on the fifth call: the counter climbs to 4 and then passes the
		// check.
		if (load_count > 3) {
			fully_loaded = true;

		} else {
			load_count++;
		}

	}

	/**
	 * True for any index that does not resolve to the man or a house, so in practice for ghosts;
	 * houses at the same position all resolve to the lowest of them.
	 */
	public boolean checkExclusiveIndex(int i) {
		return (i != getCharactersIndex(man) && i != getCharactersIndex(house1)
				&& i != getCharactersIndex(house2)
				&& i != getCharactersIndex(house3)
				&& i != getCharactersIndex(house4)
				&& i != getCharactersIndex(house5)
				&& i != getCharactersIndex(house6) && i != getCharactersIndex(house7));
	}

	/**
	 * Per-frame UI step covering the pause overlay, score digits, damage, ads, stage end, death,
	 * aim, map and server replies.
	 */
	public void onUpdateScene() {

		// While paused the overlay stays up, and tapping it resumes only when an "_savedData"
		// snapshot exists.
		if (gamePaused) {
			TextView cdwn = (TextView) findViewById(R.id.countdown);
			cdwn.setVisibility(View.VISIBLE);
			cdwn.setText("Game Paused");
			cdwn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (restoreProgress_() != null) {
						restoreProgress_();
						restore_Progress(progress);
						removeProgress_();
						gamePaused = false;
						findViewById(R.id.countdown).setVisibility(
								View.INVISIBLE);
					}

				}
			});
		} else {
			findViewById(R.id.countdown).setVisibility(View.INVISIBLE);
		}
		if (fully_loaded) {
			((ImageView) findViewById(R.id.gameStart2))
					.setImageResource(R.drawable.touchtostart);
		}

		blankOutZeroes();
		if (!gamePaused) {
			// Being stuck (pass_count at 3 or more) adds to reduce_count every frame, and the
			// check right after costs health when the count equals exactly 2.
			if (pass_count >= 3) {
				reduce_count++;
			}
			if (reduce_count == 2) {
				reduce_count = 0;
				reduceMyHealth();
			}
			boolean interst = true;
			for (int i = 0; i <= scene.numChildren() - 1; i++) {

				if (checkExclusiveIndex(i)) {
					// Any live, unshot ghost within three times the stage range suppresses the
					// in-play interstitial.
					if (getDistanceBetween(man, scene.getChildAt(i)) < 3 * detect_distance[stage_number - 1]
							&& shot[i] == false && !state[i].equals("invisible")) {
						interst = false;
					}
					// A ghost within half the range adds to reduce_count unless all four direction
					// flags are held, and at exactly 10 the player loses a step.
					if (!(leftd && rightd && frontd && backd)
							&& (getDistanceBetween(man, scene.getChildAt(i)) < (detect_distance[stage_number - 1] / 2)
									&& !state[i].equals("invisible"))) {
						reduce_count++;
					}
					if (reduce_count == 10) {
						reduce_count = 0;
						reduceMyHealth();

					}

					if (!state[i].equals("invisible") && shot[i] == false) {
						allshot = false;
					}

				}

			}

			// interst_count grows every frame; the ad shows on the first frame past 100 with no
			// live ghost nearby, and counting restarts.
			if (interst && interst_count > 100) {
				show_google_interstitial();
				interst_count = 0;
			} else {
				interst_count++;
			}

		}
		// Reaching the quota pauses play and sets up the end card; shotghosts is zeroed at once,
		// so this runs once per stage end.
		if (getNumberShot() >= no_allotted[stage_number - 1]) {

			show_google_interstitial();
			shotghosts = 0;
			gamePaused = true;
			// Stages up to 7 offer the next stage, so finishing stage 7 still moves on to stage 8;
			// later stages show the thanks card, whose tap goes to the exit screen.
			if (!(stage_number > 7)) {
				((ImageView) findViewById(R.id.gameStart))
						.setImageResource(R.drawable.endstage);

				findViewById(R.id.gameStart).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The previously saved points are kept for the score post before
								// the new "stage:points" save overwrites them; the score is posted
								// only after a confirm reply matched.
								if (loadGame() != null) {
									oldpoints = Integer
											.valueOf(loadGame().split(":")[1]);
								}
								stage_number++;
								saveGame(stage_number + ":" + getPoints());
								if (confirmStat) {
									new PostDataAsyncTask3().execute();
								}
								loadUpAll(stage_number, true);

							}
						});

			} else {

				((ImageView) findViewById(R.id.gameStart))
						.setImageResource(R.drawable.thanks);
				findViewById(R.id.gameStart).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								setView("exitLayout");

							}
						});

			}
			findViewById(R.id.gameStart).setVisibility(View.VISIBLE);
			findViewById(R.id.gameStart2).setVisibility(View.VISIBLE);
		}

		// When health runs out, play pauses on the fail card, and its tap reloads the stage and
		// asks whether to resume the snapshot or restart.
		if (!health) {
			show_google_interstitial();
			gamePaused = true;
			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.fail);

			findViewById(R.id.gameStart).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							loadUpAll(stage_number, true);

							display_toast_();

						}
					});

			findViewById(R.id.gameStart).setVisibility(View.VISIBLE);
			findViewById(R.id.gameStart2).setVisibility(View.VISIBLE);
		}

		if (!gamePaused) {
			((TextView) findViewById(R.id.red)).setText(dee);
			try {
				// Aims every frame so the crosshair and health panel follow the view; errors are
				// ignored.
				getTarget(0.5f);

			} catch (Exception e1) {

			}

			// The map view is rebuilt and swapped in every frame.
			map = new MapDraw(this, this, false);
			map.setBackgroundColor(0);
			((LinearLayout) findViewById(R.id.map)).removeAllViews();
			((LinearLayout) findViewById(R.id.map)).addView(map);

		}

		if (responseL != null) {

			if (responseL.contains("updated")
					|| responseL.contains("inserted")) {
				Toast.makeText(getApplicationContext(),
						"Your points on our servers have been updated!!", 2000)
						.show();
				responseL = null;
			} else {
				Toast.makeText(getApplicationContext(), responseL, 2000).show();
				responseL = null;
			}

		}

		// The lock means a login reply is handled once. On success the pending "email:password" is
		// saved and split into appuser and apppswd; any other reply is shown as it is.
		if (responseM != null && response_lock == false) {

			if (responseM.contains("Login successful")) {
				Toast.makeText(getApplicationContext(),
						"You have been logged on with games.example. ",
						2000).show();

				response_lock = true;
				saveLogs(saveString);
				String[] parts = saveString.split(":");
				appuser = parts[0];
				apppswd = parts[1];
				setView("mainInterface");
				responseM = null;
			} else {
				setView("mainInterface");
				Toast.makeText(getApplicationContext(), responseM, 2000).show();
				response_lock = true;
				responseM = null;

			}

		}
		// A registration reply is handled the same way as a login reply.
		if (responseN != null && response2_lock == false) {

			if (responseN.contains("Registration successful")) {
				Toast.makeText(
						getApplicationContext(),
						"You have been registered and logged on with games.example. ",
						2000).show();
				response2_lock = true;
				saveLogs(saveString);
				String[] parts = saveString.split(":");
				appuser = parts[0];
				apppswd = parts[1];
				setView("mainInterface");
				responseN = null;
			} else {
				setView("mainInterface");
				Toast.makeText(getApplicationContext(), responseN, 2000).show();
				response2_lock = true;
				responseN = null;

			}

		}
		// A confirm reply is handled only when online with a saved login. One containing "match"
		// enables score posting; any other reply is shown and resets the saved game to stage 1
		// with 0 points.
		if (responseO != null && response3_lock == false && internet && loadLogs()!=null ) {

			if (responseO.contains("match")) {
				Toast.makeText(getApplicationContext(),
						"Your scores are being monitored by our servers!!",
						2000).show();
				response3_lock = true;
				confirmStat = true;
				responseO = null;
			} else {
				Toast.makeText(getApplicationContext(), responseO, 2000).show();
				response3_lock = true;
				responseO = null;
				reset_scores();

			}

		}

		if (responseP != null) {
			Toast.makeText(getApplicationContext(),
					"Your cumulative scores equals " + responseP,
					2000).show();
			responseP = null;
		}
		// The visible house and the connection flag are refreshed every frame.
		loadHouse();
		checkInternet();

	}
	
	/**
	 * Zeroes the score digits and saves "1:0"; the digit images go blank on the next frame through
	 * blankOutZeroes.
	 */
	public void reset_scores()
	{

		stage_number=1;
		units3=0;
		tens3=0;
		hundreds3=0;
		thousands3=0;
		tenthousands3=0;
		saveGame(stage_number+":"+getPoints());
		
	}

	/**
	 * Turns drags on the GL view into turn amounts. Each move event stores its delta from the
	 * previous point divided by -sensitive, replacing any value not yet consumed, and lifting the
	 * finger clears both. Other actions wait 20 ms and fall through to the activity's own touch
	 * handling.
	 */
	public boolean onTouch(View arg0, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {

			xpos = -1;
			ypos = -1;
			touchTurn = 0;
			touchTurnUp = 0;
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float xd = event.getX() - xpos;
			float yd = event.getY() - ypos;

			xpos = event.getX();
			ypos = event.getY();

			touchTurn = xd / -sensitive;
			touchTurnUp = yd / -sensitive;
			return true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				xpos = event.getX();
				ypos = event.getY();
				return true;

			}
		}

		try {
			Thread.sleep(20);
		} catch (Exception e) {
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Stores "stage:points" under "savedData3"; storing null removes the key, so loadGame then
	 * returns null.
	 */
	public void saveGame(String string) {

		try {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("savedData3", string);
			editor.commit();

		} catch (Exception e) {

		}

	}

	/**
	 * Stores the snapshot under "savedData_", the copy offered by the resume dialogs.
	 */
	public void saveProgress() {
		try {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("savedData_", progress);
			editor.commit();

		} catch (Exception e) {

		}
	}

	/**
	 * Copies a non-empty "savedData_" snapshot into progress; a missing key throws into the empty
	 * catch and leaves progress as it was.
	 */
	public void restoreProgress() {
		try {
			SharedPreferences prefs = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			String progress_read_ = prefs.getString("savedData_", null);
			if (progress_read_.length() >= 1) {
				progress = progress_read_;
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Deletes the "savedData_" snapshot so the resume offer no longer has it on disk.
	 */
	public void removeProgress() {
		try {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("savedData_");
			editor.commit();

		} catch (Exception e) {

		}

	}

	/**
	 * Stores the snapshot under "_savedData", the copy read by onResume and the pause overlay.
	 */
	public void saveProgress_() {
		try {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("_savedData", progress);
			editor.commit();

		} catch (Exception e) {

		}
	}

	/**
	 * Returns the "_savedData" snapshot, or null when it is missing. It copies the snapshot into
	 * progress only when it is longer than one character, so callers read progress after calling
	 * it.
	 */
	public String restoreProgress_() {
		String progress_read_;
		try {
			SharedPreferences prefs = getSharedPreferences("pref",
					Context.MODE_PRIVATE);

			progress_read_ = prefs.getString("_savedData", null);
			if (progress_read_.length() > 1) {

				progress = progress_read_;
			}

		} catch (Exception e) {
			progress_read_ = null;
		}

		return progress_read_;
	}

	/**
	 * Deletes the "_savedData" snapshot once it has been restored.
	 */
	public void removeProgress_() {
		try {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("_savedData");
			editor.commit();

		} catch (Exception e) {

		}

	}

	/**
	 * Loads routes from "ghosticN.txt" and walls from "houseN.txt" for stages 1 to 7; any other
	 * stage keeps the previous stage's data.
	 */
	public void loadStructs(int stageno) {

		if (stageno == 1) {
			loadMovablePoints("ghostic1.txt");
			loadObstacles("house1.txt");

		}

		if (stageno == 2) {
			loadMovablePoints("ghostic2.txt");
			loadObstacles("house2.txt");

		}
		if (stageno == 3) {
			loadMovablePoints("ghostic3.txt");
			loadObstacles("house3.txt");

		}

		if (stageno == 4) {
			loadMovablePoints("ghostic4.txt");
			loadObstacles("house4.txt");

		}

		if (stageno == 5) {
			loadMovablePoints("ghostic5.txt");
			loadObstacles("house5.txt");

		}

		if (stageno == 6) {
			loadMovablePoints("ghostic6.txt");
			loadObstacles("house6.txt");

		}

		if (stageno == 7) {
			loadMovablePoints("ghostic7.txt");
			loadObstacles("house7.txt");

		}

	}

	/**
	 * Restarts a stage: files are reloaded for stage_number, while stageno picks the actors. The
	 * order matters: initialise_variables makes every ghost invisible, loadActors then marks the
	 * stage's ghosts normal and sets the quota, and enemy_positions places only those ghosts. With
	 * tri true, the start card is rebound to resume play on a tap.
	 */
	public void loadUpAll(int stageno, boolean tri) {

		loadStructs(stage_number);
		man.rotation().normalize();
		man.position().normalize();
		scene.camera().position.normalize();
		man.rotation().x = -90f;
		this.scene.camera().position.y += 10;
		cameraDistance = 7;
		playStageMusic();
		scene.camera().target = new Number3d(man.position().x, man.position().y
				+ targety, man.position().z);
		scene.camera().position.x = man.position().x - cameraDistance;
		setHouseCover();
		initialise_variables();
		setMyHealthPanel();
		allshot = false;
		interst_count = 0;
		loadHouse();
		loadActors(stageno);
		shotghosts = 0;
		enemy_positions();

		if (tri) {

			findViewById(R.id.gameStart).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							findViewById(R.id.gameStart).setVisibility(
									View.INVISIBLE);
							findViewById(R.id.gameStart2).setVisibility(
									View.INVISIBLE);
							playStageMusic();
							blankOutZeroes();
							gamePaused = false;
						}
					});

		}

	}

	/**
	 * Stops the current music and loops the stage's track; stage 8 reuses the first track, and
	 * other numbers play nothing.
	 */
	public void playStageMusic() {
		stopSound(getApplicationContext());
		if (stage_number == 1) {

			playSound(getApplicationContext(), R.raw.ghosty1);
		}
		if (stage_number == 2) {

			playSound(getApplicationContext(), R.raw.ghosty2);
		}
		if (stage_number == 3) {

			playSound(getApplicationContext(), R.raw.ghosty3);
		}
		if (stage_number == 4) {

			playSound(getApplicationContext(), R.raw.ghosty4);
		}

		if (stage_number == 5) {

			playSound(getApplicationContext(), R.raw.ghosty5);
		}

		if (stage_number == 6) {

			playSound(getApplicationContext(), R.raw.ghosty6);
		}

		if (stage_number == 7) {

			playSound(getApplicationContext(), R.raw.ghosty7);
		}
		if (stage_number == 8) {

			playSound(getApplicationContext(), R.raw.ghosty1);
		}
	}

	/**
	 * Sets the start card to the stage's cover; stage 8 shows the thanks card.
	 */
	public void setHouseCover() {
		if (stage_number == 1) {

			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.housestart1);
		}
		if (stage_number == 2) {

			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.housestart2);
		}
		if (stage_number == 3) {
			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.housestart3);
		}
		if (stage_number == 4) {
			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.housestart4);
		}
		if (stage_number == 5) {

			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.housestart5);
		}

		if (stage_number == 6) {

			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.housestart6);
		}

		if (stage_number == 7) {

			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.housestart7);
		}
		if (stage_number == 8) {

			((ImageView) findViewById(R.id.gameStart))
					.setImageResource(R.drawable.thanks);
		}

	}

	/**
	 * Reads a route file with one route per line, waypoints separated by ";" and written "x,z". At
	 * most 20000 bytes are read, and the whole 20000-character array is appended, so anything
	 * after the file's end is NUL characters. If the asset cannot be opened, fileText stays null
	 * and the split below throws.
	 */
	public void loadMovablePoints(String filename) {

		AssetManager assetManager = getAssets();
		String fileText = null;
		try {
			InputStream in = assetManager.open(filename);
			byte[] buffer = new byte[20000];
			int bytesRead = 0;
			while (true) {
				int readCount = in.read(buffer, bytesRead, buffer.length - bytesRead);
				if (readCount <= 0) {
					break;
				}
				bytesRead += readCount;
			}
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					buffer);
			InputStreamReader reader = new InputStreamReader(byteStream);
			char[] chars = new char[20000];
			int charsRead = 0;
			while (true) {
				int readCount = reader.read(chars, charsRead, chars.length - charsRead);
				if (readCount <= 0) {
					break;
				}
				charsRead += readCount;
			}
			byteStream.close();
			reader.close();
			in.close();
			StringBuffer newFileData = new StringBuffer();
			newFileData.append(chars);
			fileText = newFileData.toString();

		} catch (Exception e) {

		}

		String[] line = fileText.split("\n");
		int pointCount = line[0].split(";").length;
		// Every route is sized by the first line's waypoint count, so later lines must not hold
		// more. noOfPoints ends as the last line's count minus one: a last line of "1,2;3,4;5,6"
		// gives 2.
		movablePoints = new float[line.length][pointCount][2];
		for (int i = 0; i <= line.length - 1; i++) {

			String points[] = line[i].split(";");
			noOfPoints = points.length - 1;
			for (int j = 0; j <= points.length - 1; j++) {
				String[] coordinates = points[j].split(",");
				movablePoints[i][j][0] = Float.valueOf(coordinates[0]);
				movablePoints[i][j][1] = Float.valueOf(coordinates[1]);

			}

		}

	}

	/**
	 * Returns the "stage:points" save, or null when it is missing or empty.
	 */
	public String loadGame() {

		try {

			SharedPreferences prefs = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			String saved = prefs.getString("savedData3", null);
			if (saved.length() >= 1) {
				return saved;
			}

		} catch (Exception e) {

		}
		return null;

	}

	/**
	 * Stores the login as "email:password" under "savedData4".
	 */
	public void saveLogs(String string) {

		try {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("savedData4", string);
			editor.commit();

		} catch (Exception e) {

		}

	}

	/**
	 * Returns the saved login, or null when none is saved; callers treat null as not logged in.
	 */
	public String loadLogs() {

		try {

			SharedPreferences prefs = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			String saved = prefs.getString("savedData4", null);
			if (saved.length() >= 1) {
				return saved;
			} else {
				return null;
			}

		} catch (Exception e) {

		}
		return null;

	}

	/**
	 * Stores "volume>sensitivity" under "savedData".
	 */
	public void saveSettings(String string) {

		try {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("savedData", string);
			editor.commit();

		} catch (Exception e) {

		}

	}

	/**
	 * Returns the "volume>sensitivity" string, or null when it is missing or empty; callers split
	 * it on ">".
	 */
	public String loadSettings() {

		try {

			SharedPreferences prefs = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			String saved = prefs.getString("savedData", null);
			if (saved.length() >= 1) {
				return saved;
			}

		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Stores a string under "savedProg"; loadProg returns it, or null when missing.
	 */
	public void saveProg(String string) {

		try {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("savedProg", string);
			editor.commit();

		} catch (Exception e) {

		}

	}

	public String loadProg() {

		try {

			SharedPreferences prefs = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			String saved = prefs.getString("savedProg", null);
			if (saved.length() >= 1) {
				return saved;
			}

		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Reads lines of four space-separated numbers, "x1 x2 z1 z2", with the last line as the outer
	 * bound. The same 20000 limit and open-failure behavior apply as for the routes.
	 */
	public void loadObstacles(String filename) {

		AssetManager assetManager = getAssets();
		String fileText = null;
		try {
			InputStream in = assetManager.open(filename);
			byte[] buffer = new byte[20000];
			int bytesRead = 0;
			while (true) {
				int readCount = in.read(buffer, bytesRead, buffer.length - bytesRead);
				if (readCount <= 0) {
					break;
				}
				bytesRead += readCount;
			}
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					buffer);
			InputStreamReader reader = new InputStreamReader(byteStream);
			char[] chars = new char[20000];
			int charsRead = 0;
			while (true) {
				int readCount = reader.read(chars, charsRead, chars.length - charsRead);
				if (readCount <= 0) {
					break;
				}
				charsRead += readCount;
			}
			byteStream.close();
			reader.close();
			in.close();
			StringBuffer newFileData = new StringBuffer();
			newFileData.append(chars);
			fileText = newFileData.toString();

		} catch (Exception e) {

		}

		String[] line = fileText.split("\n");

		obstacles = new float[line.length][4];
		for (int i = 0; i <= line.length - 1; i++) {

			String bounds[] = line[i].split(" ");

			for (int j = 0; j <= 3; j++) {

				obstacles[i][j] = Float.valueOf(bounds[j]);

			}

		}

		// Each pair is sorted low to high, so "5 -3 2 8" becomes [-3, 5, 2, 8]; the collision and
		// sight tests rely on this.
		for (int k = 0; k <= obstacles.length - 1; k++) {
			if (obstacles[k][0] > obstacles[k][1]) {
				float temp = obstacles[k][0];
				obstacles[k][0] = obstacles[k][1];
				obstacles[k][1] = temp;
			}
			if (obstacles[k][2] > obstacles[k][3]) {
				float temp = obstacles[k][2];
				obstacles[k][2] = obstacles[k][3];
				obstacles[k][3] = temp;
			}

		}

	}

	/**
	 * Runs the registration post off the UI thread; the result is ignored, and the reply reaches
	 * the UI through responseN.
	 */
	public class PostDataAsyncTask extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... strings) {

			try {
				postText();

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(String result) {
		}

	}

	/**
	 * Runs the login post off the UI thread; the reply reaches the UI through responseM.
	 */
	public class PostDataAsyncTask2 extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... strings) {

			try {
				postText2();

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(String result) {
		}

	}

	/**
	 * Runs the score post at stage end; the reply reaches the UI through responseL.
	 */
	public class PostDataAsyncTask3 extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... strings) {

			try {
				postText3();

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(String result) {
		}

	}
	
	/**
	 * Runs the confirm request when a game starts; the reply reaches the UI through responseO.
	 */
	public class PostDataAsyncTask4 extends
	AsyncTask<String, String, String> {

@Override
protected void onPreExecute() {
	super.onPreExecute();

}

@Override
protected String doInBackground(String... strings) {

	try {
		postText4();

	} catch (NullPointerException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}

	return null;

}

protected void onPostExecute(String result) {
}

}
	
	/**
	 * Runs the cumulative score request; the reply reaches the UI through responseP.
	 */
	public class PostDataAsyncTask5 extends
	AsyncTask<String, String, String> {

@Override
protected void onPreExecute() {
	super.onPreExecute();

}

@Override
protected String doInBackground(String... strings) {

	try {
		postText5();

	} catch (NullPointerException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}

	return null;

}

protected void onPostExecute(String result) {
}

}

	/**
	 * Form-posts the registration fields that are non-null, trims the reply, and keeps
	 * "email:password" in saveString so onUpdateScene can save it on success. Network errors are
	 * only printed.
	 */
	private void postText() {
		try {

			String postReceiverUrl = "https://games.example/RegisterApp.php";

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(postReceiverUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			if (name != null) {
				nameValuePairs.add(new BasicNameValuePair("Name", name));
			}
			if (email != null) {
				nameValuePairs.add(new BasicNameValuePair("Email", email));
			}
			if (phonenumber != null) {
				nameValuePairs.add(new BasicNameValuePair("Phone", phonenumber));
			}
			if (address != null) {

				nameValuePairs.add(new BasicNameValuePair("Address", address));
			}
			if (statex != null) {
				nameValuePairs.add(new BasicNameValuePair("State", statex));
			}
			if (country != null) {
				nameValuePairs.add(new BasicNameValuePair("Country", country));
			}
			if (phonetype != null) {
				nameValuePairs.add(new BasicNameValuePair("Phonetype",
						phonetype));
			}
			if (password != null) {
				nameValuePairs.add(new BasicNameValuePair("Password", password));
			}

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Handles what is returned from the page

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {

				String responseStr = EntityUtils.toString(resEntity).trim();
				saveString = email + ":" + password;
				responseN = responseStr;

			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Form-posts the login as RegName and RegPassword, keeping "email:password" in saveString in
	 * the same way.
	 */
	private void postText2() {
		try {

			String postReceiverUrl = "https://games.example/post_data_receiver.php";

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(postReceiverUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			if (regemail != null) {
				nameValuePairs.add(new BasicNameValuePair("RegName", regemail));
			}

			if (regpassword != null) {
				nameValuePairs.add(new BasicNameValuePair("RegPassword",
						regpassword));
			}

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Handles what is returned from the page

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {

				String responseStr = EntityUtils.toString(resEntity).trim();
				saveString = regemail + ":" + regpassword;
				responseM = responseStr;

			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Posts the login, app name and current score, the points saved before this stage (0 with no
	 * save), the stage number and the stage minus one. String.valueOf of an int never returns
	 * null, so those fields are always sent.
	 */
	private void postText3() {
		try {

			String postReceiverUrl = "https://games.example/postScore.php";

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(postReceiverUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			if (appuser != null) {
				nameValuePairs.add(new BasicNameValuePair("User", appuser));
			}
			if (apppswd != null) {
				nameValuePairs.add(new BasicNameValuePair("Password", apppswd));
			}
			nameValuePairs.add(new BasicNameValuePair("AppName", "GhostBuster3D"));
			if (String.valueOf(getPoints()) != null) {
				nameValuePairs.add(new BasicNameValuePair("Score", String
						.valueOf(getPoints())));
			}

			if (loadGame() != null) {
				nameValuePairs.add(new BasicNameValuePair("OldScore", String
						.valueOf(oldpoints)));
			} else {
				nameValuePairs.add(new BasicNameValuePair("OldScore", String
						.valueOf(0)));

			}
			if (String.valueOf(stage_number) != null) {
				nameValuePairs.add(new BasicNameValuePair("Stage", String
						.valueOf(stage_number)));
			}
			int staff = stage_number - 1;
			if (String.valueOf(staff) != null) {
				nameValuePairs.add(new BasicNameValuePair("Staff", String
						.valueOf(staff)));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Handles what is returned from the page

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {

				responseL = EntityUtils.toString(resEntity).trim();

			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the login, app name, score and stage; onUpdateScene enables score posting when the
	 * reply contains "match".
	 */
	private void postText4() {
		try {

			String postReceiverUrl = "https://games.example/confirmScore.php";

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(postReceiverUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			if (appuser != null) {
				nameValuePairs.add(new BasicNameValuePair("User", appuser));
			}
			if (apppswd != null) {
				nameValuePairs.add(new BasicNameValuePair("Password", apppswd));
			}
			nameValuePairs.add(new BasicNameValuePair("AppName", "GhostBuster3D"));
			if (String.valueOf(getPoints()) != null) {
				nameValuePairs.add(new BasicNameValuePair("Score", String
						.valueOf(getPoints())));
			}

			if (String.valueOf(stage_number) != null) {
				nameValuePairs.add(new BasicNameValuePair("Stage", String
						.valueOf(stage_number)));
			}
			
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Handles what is returned from the page

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {

				String responseStr = EntityUtils.toString(resEntity).trim();
				Log.v("GhostBuster3D", "Response: " + responseStr);

				responseO = responseStr;

			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Posts only the login and app name; the reply is shown as the cumulative score.
	 */
	private void postText5() {
		try {

			String postReceiverUrl = "https://games.example/checkScore.php";

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(postReceiverUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			if (appuser != null) {
				nameValuePairs.add(new BasicNameValuePair("User", appuser));
			}
			if (apppswd != null) {
				nameValuePairs.add(new BasicNameValuePair("Password", apppswd));
			}
			nameValuePairs.add(new BasicNameValuePair("AppName", "GhostBuster3D"));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Handles what is returned from the page

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {

				String responseStr = EntityUtils.toString(resEntity).trim();
				Log.v("GhostBuster3D", "Response: " + responseStr);

				responseP = responseStr;

			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

}
