package com.veltelix.ghostbuster3d;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Drives GhostBuster as a player would: launched through the manifest's launcher intent. */
class Player {
	final ActivityController<GhostBuster> controller;
	final GhostBuster game;

	Player() {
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

	/** Waits for the splash's background thread, then touches to go on to the menu. */
	void toMenu() throws InterruptedException {
		for (int i = 0; i < 100 && !text(R.id.maintext).equals("Touch screen to continue"); i++) {
			Thread.sleep(100);
			idle();
		}
		click(R.id.startupmain);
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
		view(id).dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** New game from the menu, then a touch on the stage cover once loaded. */
	void startNewGame() {
		click(R.id.newgame);
		frames(10);
		click(R.id.gameStart);
	}
}
