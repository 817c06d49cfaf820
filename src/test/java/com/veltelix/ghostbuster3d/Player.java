package com.veltelix.ghostbuster3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Drives GhostBuster as a player would: launched through the manifest's launcher intent. */
class Player {
	final ActivityController<GhostBuster> controller;
	final GhostBuster game;

	Player() {
		this(true);
	}

	Player(boolean online) {
		if (!online) {
			ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(network).setActiveNetworkInfo(null);
		}
		// Robolectric decodes no audio: tell it each sound's length.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.veltelix.ghostbuster3d");
		controller = Robolectric.buildActivity(GhostBuster.class, launch).setup();
		game = controller.get();
	}

	View view(int id) {
		return game.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	/** Runs what is due on the main looper now, without advancing the clock. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the clock by n frames of the renderer's loop. */
	void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
	}

	/** Waits for the splash's background thread, then touches to go on. */
	void pastSplash() throws InterruptedException {
		for (int i = 0; i < 100 && !text(R.id.maintext).equals("Touch screen to continue"); i++) {
			Thread.sleep(100);
			idle();
		}
		click(R.id.startupmain);
	}

	/** Past the splash to the menu: asked to log on or register, registers not and cancels. */
	void toMenu() throws InterruptedException {
		pastSplash();
		if (shown(R.id.asklayout)) {
			click(R.id.no);
			click(R.id.cancel);
		}
	}

	/** Lets frames pass until the latest toast says what is wanted, or five seconds. */
	String toastSaying(String wanted) throws InterruptedException {
		for (int i = 0; i < 100 && !wanted.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			frames(1);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	void click(int id) {
		view(id).performClick();
		idle();
	}

	void touch(int id, int action) {
		touch(id, action, 0, 0);
	}

	void touch(int id, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Not idled after: a redraw would move the clock on and let frames of play pass.
		view(id).dispatchTouchEvent(event);
		event.recycle();
	}

	/** The index in the scene of each ghost in play: not hidden and not shot. */
	java.util.List<Integer> ghostsInPlay() {
		java.util.List<Integer> in = new java.util.ArrayList<Integer>();
		for (int i = 0; i < game.scene.numChildren(); i++) {
			if (game.checkExclusiveIndex(i) && !game.shot[i] && !game.state[i].equals("invisible")) {
				in.add(i);
			}
		}
		return in;
	}

	/** Puts the hunter at the origin facing +x and the ghost at index i seven steps ahead, at the crosshair's height. */
	void placeInSights(int i) {
		game.man.position().setAll(0, 0, 0);
		game.mainAngle = 0;
		game.scene.camera().position.x = -7;
		game.scene.camera().position.z = 0;
		min3d.vos.Number3d ghost = game.scene.getChildAt(i).position();
		ghost.setAll(7, 0, 0);
		ghost.y = game.getZDisp(game.scene.getChildAt(i)) - 1.5f;
	}

	/** One touch on the fire button. */
	void fire() {
		touch(R.id.stopall, MotionEvent.ACTION_DOWN);
		touch(R.id.stopall, MotionEvent.ACTION_UP);
	}

	/** Shoots each ghost of the stage's allotment, nine hits each. */
	void shootAllotment() {
		for (int i : ghostsInPlay()) {
			placeInSights(i);
			for (int n = 0; n < 9; n++) {
				fire();
			}
		}
	}

	/** Presses a button of the dialog the game showed last. */
	void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/** New game from the menu, then a touch on the stage cover once loaded. */
	void startNewGame() {
		click(R.id.newgame);
		frames(10);
		click(R.id.gameStart);
	}
}
