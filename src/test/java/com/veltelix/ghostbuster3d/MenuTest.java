/*
 * Checks the menu's screens, the stored settings, pausing, saving and restoring progress,
 * continuing a saved stage, and the back key. Each test launches the game to the menu without
 * logging on. relaunch destroys the activity and launches a new one, so only what the game stored
 * outlives it while every field starts over. Values are read straight from GhostBuster's fields
 * and its save and load methods, and dialogs are answered through Player.
 */
package com.veltelix.ghostbuster3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;

import min3d.vos.Number3d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(GameRunner.class)
public class MenuTest {
	Player p;
	GhostBuster g;

	@Before
	public void launch() throws Exception {
		p = new Player();
		g = p.game;
		p.toMenu();
	}

	/** Leaves the app, then launches it again to the menu. */
	void relaunch() throws Exception {
		// Pause, stop, destroy follow the lifecycle order that leaving the app causes; the stop is
		// where progress gets stored, as the leaving test shows.
		p.controller.pause().stop().destroy();
		launch();
	}

	int progress(int id) {
		return ((SeekBar) p.view(id)).getProgress();
	}

	@Test
	public void instructionsAndAboutReturnToTheMenu() {
		p.click(R.id.instructions);
		assertTrue(p.shown(R.id.instructionsLayout));
		assertFalse(p.shown(R.id.mainInterface));
		p.click(R.id.ibutton2);
		assertTrue(p.shown(R.id.mainInterface));
		p.click(R.id.about);
		assertTrue(p.shown(R.id.aboutLayout));
		p.click(R.id.ibuttonn);
		assertTrue(p.shown(R.id.mainInterface));
		assertFalse(p.shown(R.id.aboutLayout));
	}

	@Test
	public void settingsShowDefaultsThenSaveAndSetVolumeAndSensitivity() {
		p.click(R.id.settings);
		assertTrue(p.shown(R.id.settingsLayout));
		assertEquals(50, progress(R.id.seekBar1));
		assertEquals(75, progress(R.id.seekBar2));
		((SeekBar) p.view(R.id.seekBar1)).setProgress(30);
		((SeekBar) p.view(R.id.seekBar2)).setProgress(40);
		p.click(R.id.sbutton1);
		// Volume and sensitivity are stored joined by a greater-than sign; the sensitivity bar's
		// 40 is stored as 80, while the volume's 30 is kept as it is.
		assertEquals("30>80", g.loadSettings());
		assertTrue(p.shown(R.id.mainInterface));
		p.click(R.id.settings);
		assertEquals(30, progress(R.id.seekBar1));
		assertEquals(40, progress(R.id.seekBar2));
		p.click(R.id.sbutton1);
		p.startNewGame();
		// Volume progress 30 becomes 0.3, on the music player made for the game and, after a shot,
		// on the shot sound's player.
		assertEquals(0.3f, shadowOf(g.mp).getLeftVolume(), 1e-4);
		p.fire();
		assertEquals(0.3f, shadowOf(g.mp2).getLeftVolume(), 1e-4);
		assertEquals(7f, turnOfADrag(), 1e-3);
	}

	/** Sensitivity 40 turns by 200 - 80: a drag of 120 pixels turns 7 degrees. */
	float turnOfADrag() {
		// A drag from x 200 to x 80, 120 pixels leftward at one height; the three frames let the
		// renderer apply the turn.
		p.touch(R.id.scene1Holder, android.view.MotionEvent.ACTION_DOWN, 200, 100);
		p.touch(R.id.scene1Holder, android.view.MotionEvent.ACTION_MOVE, 80, 100);
		p.frames(3);
		return g.mainAngle;
	}

	@Test
	public void aNewLaunchTurnsByTheSavedSensitivity() throws Exception {
		g.saveSettings("30>80");
		// Only the stored settings reach this new launch, never the settings screen, and the same
		// 120 pixel drag still turns 7 degrees.
		relaunch();
		p.startNewGame();
		assertEquals(7f, turnOfADrag(), 1e-3);
	}

	@Test
	public void sensitivityAtTheBarsTopEndStillTurns() {
		p.click(R.id.settings);
		SeekBar bar = (SeekBar) p.view(R.id.seekBar2);
		bar.setProgress(bar.getMax());
		p.click(R.id.sbutton1);
		p.startNewGame();
		// the top end saves 198: 120 pixels over 200 - 198 turn 60 steps of 7 degrees
		assertEquals(420f, turnOfADrag(), 1e-3);
		// A 420 degree turn must still leave the camera at a real position.
		assertFalse(Float.isNaN(g.scene.camera().position.x));
	}

	@Test
	public void settingsWithAVolumeAndSensitivityOfZeroShowTheDefaults() {
		// With zero stored for both, the bars open at the defaults 50 and 75 rather than at zero.
		g.saveSettings("0>0");
		p.click(R.id.settings);
		assertEquals(50, progress(R.id.seekBar1));
		assertEquals(75, progress(R.id.seekBar2));
	}

	@Test
	public void pauseAndResumeByTouchAndMenuByLongPress() {
		p.startNewGame();
		p.click(R.id.paused);
		assertTrue(g.gamePaused);
		assertTrue(p.shown(R.id.countdown));
		assertEquals("Game Paused", p.text(R.id.countdown));
		// Cloned because position() hands back the live vector, which the test elsewhere moves
		// with setAll; without the copy the comparison below would hold even if the ghost moved.
		Number3d ghost = g.ghosts1[0].position().clone();
		p.frames(3);
		assertEquals(ghost.x, g.ghosts1[0].position().x, 0);
		p.click(R.id.paused);
		assertFalse(g.gamePaused);
		assertFalse(p.shown(R.id.countdown));

		// A long press on the same view pauses as well, but takes the player back to the menu.
		p.view(R.id.paused).performLongClick();
		assertTrue(g.gamePaused);
		assertTrue(p.shown(R.id.mainInterface));
	}

	@Test
	public void leavingSavesProgressAndCountdownResumesFromIt() {
		p.startNewGame();
		// A position away from the start, so a resume can be told from a fresh stage.
		g.man.position().setAll(3, 0, 4);
		p.controller.pause().stop();
		// Stopping stored the progress, led by stage 1 before the colon.
		String saved = g.restoreProgress_();
		assertNotNull(saved);
		assertTrue(saved.startsWith("1:"));
		p.controller.start().resume();
		// Starting again loads it into progress and holds the game paused; the touch on the
		// countdown then puts the hunter back and clears what was stored.
		assertEquals(saved, g.progress);
		assertTrue(g.gamePaused);
		p.click(R.id.countdown);
		assertFalse(g.gamePaused);
		assertEquals(3, g.man.position().x, 1e-4);
		assertEquals(4, g.man.position().z, 1e-4);
		assertNull(g.restoreProgress_());
	}

	/** Plays stage 1 to its end, starts stage 2 and leaves the app there; then launches it again. */
	String leaveDuringStageTwoAndComeBack() throws Exception {
		assertFalse(p.shown(R.id.continu));
		p.startNewGame();
		p.shootAllotment();
		p.frames(1);
		// This touch on the end-of-stage cover saves the next stage with the points; the second
		// touch starts stage 2.
		p.click(R.id.gameStart);
		String saved = g.loadGame();
		assertTrue(saved.startsWith("2:"));
		p.click(R.id.gameStart);
		g.man.position().setAll(-5, 0, 2);
		// Position and health set here differ from a fresh stage, so the two dialog answers can be
		// told apart.
		g.my_health[0] = 2;

		relaunch();
		assertTrue(p.shown(R.id.continu));
		p.click(R.id.continu);
		assertEquals(2, g.stage_number);
		assertEquals(Integer.parseInt(saved.split(":")[1]), g.getPoints());
		p.frames(10);
		p.click(R.id.gameStart);
		// Until the dialog is answered the stage plays as fresh: health slot 0 is 0, not the 2 set
		// before leaving.
		assertEquals(0, g.my_health[0]);
		return saved;
	}

	void answer(int button) {
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Checks which dialog is up before pressing, so the answer cannot land on another
		// question.
		assertEquals("Would you like to continue from your last gameplay?", shadowOf(ask).getMessage().toString());
		p.answer(button);
	}

	@Test
	public void continueOpensTheSavedStageAndYesRestoresTheLastGameplay() throws Exception {
		leaveDuringStageTwoAndComeBack();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(-5, g.man.position().x, 1e-4);
		assertEquals(2, g.man.position().z, 1e-4);
		assertEquals(2, g.my_health[0]);
	}

	@Test
	public void continueThenNoPlaysTheStageFromItsBeginning() throws Exception {
		String saved = leaveDuringStageTwoAndComeBack();
		// No keeps the saved stage and points but starts the hunter at the origin, unpaused.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, g.man.position().x, 1e-4);
		assertEquals(0, g.man.position().z, 1e-4);
		assertEquals(2, g.stage_number);
		assertEquals(Integer.parseInt(saved.split(":")[1]), g.getPoints());
		assertFalse(g.gamePaused);
	}

	@Test
	public void progressRoundTripRestoresPositionsHealthPointsAndGhostsShot() {
		p.startNewGame();
		int ghost = p.ghostsInPlay().get(0);
		g.scene.getChildAt(ghost).position().setAll(3, 4, 5);
		// Four parts that sum to 6, which getHealthValue reports after the restore.
		g.ghost_health[ghost] = new int[] { 2, 2, 1, 1 };
		g.my_health[3] = 2;
		// Flags the entry after the ghost's index, so the restore is checked at a slot other than
		// the ghost's own.
		g.shot[ghost + 1] = true;
		g.shotghosts = 1;
		g.mainAngle = 33;
		g.setPoints(456);
		g.save_Progress_();
		String saved = g.progress;

		// A second new game resets the scene before restore_Progress writes the saved values back.
		p.startNewGame();
		g.restore_Progress(saved);
		Number3d at = g.scene.getChildAt(ghost).position();
		assertEquals(3, at.x, 1e-4);
		assertEquals(4, at.y, 1e-4);
		assertEquals(5, at.z, 1e-4);
		assertEquals(1, g.ghost_health[ghost][3]);
		assertEquals(6, g.getHealthValue(ghost));
		assertEquals(2, g.my_health[3]);
		assertTrue(g.shot[ghost + 1]);
		assertEquals(1, g.shotghosts);
		assertEquals(33, g.mainAngle, 1e-4);
		assertEquals(456, g.getPoints());
	}

	@Test
	public void backReturnsToTheMenuThenOpensExitThenEnds() {
		// Back steps out one level per press: settings to menu, play to a paused menu, menu to the
		// exit screen, and only from there does it finish the activity.
		p.click(R.id.settings);
		g.onBackPressed();
		assertTrue(p.shown(R.id.mainInterface));
		p.startNewGame();
		g.onBackPressed();
		assertTrue(g.gamePaused);
		assertTrue(p.shown(R.id.mainInterface));
		assertFalse(p.shown(R.id.scene1Holder));
		g.onBackPressed();
		assertTrue(p.shown(R.id.exitLayout));
		assertFalse(g.isFinishing());
		g.onBackPressed();
		assertTrue(g.isFinishing());
	}

	@Test
	public void backToTheMenuShowsContinueOnlyWhileAGameIsSaved() {
		g.saveGame("2:201");
		p.click(R.id.instructions);
		p.click(R.id.ibutton2);
		assertTrue(p.shown(R.id.continu));
		p.startNewGame();
		// A new game clears the saved game, so back hides continue; ending a stage saves the next
		// one, and back shows it again.
		g.onBackPressed();
		assertFalse(p.shown(R.id.continu));
		p.startNewGame();
		p.shootAllotment();
		p.frames(1);
		p.click(R.id.gameStart);
		g.onBackPressed();
		assertTrue(p.shown(R.id.continu));
	}

	@Test
	public void exitOnTheMenuOpensTheExitScreen() {
		p.click(R.id.exxit);
		assertTrue(p.shown(R.id.exitLayout));
		// The exit screen's endmain view must have a click handler attached.
		assertTrue(p.view(R.id.endmain).hasOnClickListeners());
	}
}
