/*
 * Plays the game by touch and reads GhostBuster's fields and shown pictures to check movement,
 * turning, shooting, scoring, ghost behaviour, the minimap, stage endings and failing. Each test
 * launches to the menu, then either startNewGame begins stage 1 or continueAt stores a stage and
 * score and continues from it. Player moves time on in 16 millisecond frames, so each check
 * follows the frames the renderer needs. placeInSights and shootAllotment put a ghost in front of
 * the hunter and fire nine times per ghost.
 */
package com.veltelix.ghostbuster3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import min3d.core.Object3d;
import min3d.vos.Number3d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(GameRunner.class)
public class PlayTest {
	Player p;
	GhostBuster g;

	@Before
	public void launch() throws Exception {
		p = new Player();
		g = p.game;
		p.toMenu();
	}

	int image(int id) {
		// Gives the resource an ImageView's drawable was made from, so a shown picture can be
		// compared with an R.drawable id.
		return shadowOf(((ImageView) p.view(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void newGameShowsCoverThenStartsStageOne() {
		g.saveGame("3:120");
		// A new game clears the saved game before its cover shows.
		p.click(R.id.newgame);
		assertNull(g.loadGame());
		assertTrue(p.shown(R.id.scene1Holder));
		assertEquals(R.drawable.housestart1, image(R.id.gameStart));
		// Ten frames bring up the touchtostart prompt over the cover; only the touch after it
		// unpauses play and starts the music.
		p.frames(10);
		assertEquals(R.drawable.touchtostart, image(R.id.gameStart2));
		p.click(R.id.gameStart);
		assertFalse(p.shown(R.id.gameStart));
		assertFalse(p.shown(R.id.gameStart2));
		assertFalse(g.gamePaused);
		assertTrue(g.mp.isPlaying());
		for (int i : p.ghostsInPlay()) {
			assertEquals("normal", g.state[i]);
		}
		p.frames(1);
		// The first frame of play puts exactly the stage's allotment of ghosts in play.
		assertEquals(g.no_allotted[0], p.ghostsInPlay().size());
	}

	@Test
	public void holdingUpWalksTheHunterTheWayHeFaces() {
		p.startNewGame();
		// At angle 0 the hunter faces +x, so five frames held on up move him along x only, and
		// releasing stops him.
		p.touch(R.id.up, MotionEvent.ACTION_DOWN);
		p.frames(5);
		p.touch(R.id.up, MotionEvent.ACTION_UP);
		float x = g.man.position().x;
		assertTrue(x > 1f);
		assertEquals(0, g.man.position().z, 1e-4);
		p.frames(3);
		assertEquals(x, g.man.position().x, 1e-4);
		p.touch(R.id.left, MotionEvent.ACTION_DOWN);
		p.frames(5);
		p.touch(R.id.left, MotionEvent.ACTION_UP);
		// Holding left moves him toward negative z.
		assertTrue(g.man.position().z < -0.5f);
	}

	@Test
	public void wallAndBoundaryStopTheHunterAndThreePressesEdgeOn() {
		p.startNewGame();
		// house1.txt: a wall from x 7 to 9 across z -14 to -4; the boundary at x 22
		g.man.position().setAll(4, 0, -9);
		// From x 4 he walks toward the wall and stops between 5 and 7, short of its face at 7.
		p.touch(R.id.up, MotionEvent.ACTION_DOWN);
		p.frames(10);
		float stopped = g.man.position().x;
		assertTrue(stopped > 5 && stopped < 7);
		for (int press = 0; press < 3; press++) {
			p.touch(R.id.up, MotionEvent.ACTION_UP);
			p.touch(R.id.up, MotionEvent.ACTION_DOWN);
		}
		// Three release-and-press pairs on up count three passes and let him edge on past where he
		// stopped.
		assertEquals(3, g.pass_count);
		p.frames(3);
		assertTrue(g.man.position().x > stopped);
		p.touch(R.id.up, MotionEvent.ACTION_UP);

		// Started four units short of the boundary at 22, he stops between 19 and 20.
		g.man.position().setAll(18, 0, 0);
		p.touch(R.id.up, MotionEvent.ACTION_DOWN);
		p.frames(10);
		p.touch(R.id.up, MotionEvent.ACTION_UP);
		assertTrue(g.man.position().x > 19 && g.man.position().x < 20);
	}

	@Test
	public void draggingTurnsAndLooks() {
		p.startNewGame();
		p.touch(R.id.scene1Holder, MotionEvent.ACTION_DOWN, 200, 100);
		// A 75 pixel leftward drag at the default sensitivity turns 7 degrees.
		p.touch(R.id.scene1Holder, MotionEvent.ACTION_MOVE, 125, 100);
		p.frames(3);
		p.touch(R.id.scene1Holder, MotionEvent.ACTION_UP, 125, 100);
		assertEquals(7f, g.mainAngle, 1e-3);

		float y = g.scene.camera().position.y;
		p.touch(R.id.scene1Holder, MotionEvent.ACTION_DOWN, 200, 100);
		// Dragging down raises the camera, which then holds still; dragging up past the start
		// lowers it below 1.5.
		p.touch(R.id.scene1Holder, MotionEvent.ACTION_MOVE, 200, 175);
		p.frames(10);
		float high = g.scene.camera().position.y;
		assertTrue(high > y);
		p.frames(10);
		assertEquals(high, g.scene.camera().position.y, 1e-3);
		p.touch(R.id.scene1Holder, MotionEvent.ACTION_MOVE, 200, 25);
		p.frames(20);
		p.touch(R.id.scene1Holder, MotionEvent.ACTION_UP, 200, 25);
		assertTrue(g.scene.camera().position.y < 1.5f);
	}

	@Test
	public void nineHitsShootAGhostAndScore() {
		p.startNewGame();
		int ghost = p.ghostsInPlay().get(0);
		p.placeInSights(ghost);
		int[] own = g.my_health.clone();
		for (int n = 1; n <= 8; n++) {
			p.fire();
			// Each of the first eight hits shows the hit crosshair and the ghost's health panel.
			assertEquals(R.drawable.crosshair2, image(R.id.crosshaired));
			assertTrue(p.shown(R.id.healthpanel));
		}
		assertEquals(8, g.getHealthValue(ghost));
		assertEquals(R.drawable.normal3, image(R.id.health1));
		// my_health counts damage: a total of 0 goes with full health, and eight shots with the
		// ghost this close add 2.
		assertEquals(sum(own) + 2, sum(g.my_health));
		// Each shot makes a new shot sound player; the ninth shot ends the one made by the eighth.
		MediaPlayer eighthShot = g.mp2;
		p.fire();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(eighthShot).getState());
		assertTrue(g.shot[ghost]);
		// The shot ghost is moved down to y -20, out of play.
		assertEquals(-20, g.scene.getChildAt(ghost).position().y, 0);
		assertEquals(R.drawable.pop, image(R.id.crosshaired));
		// calculatePoints measures from the hunter to where the shot ghost was put, (40, -20, 50)
		assertEquals(67, g.getPoints());
		// The score 67 appears digit by digit from the right: 7, then 6, then blank for the next
		// place.
		assertEquals(R.drawable.x7, image(R.id.x35));
		assertEquals(R.drawable.x6, image(R.id.x34));
		assertEquals(R.drawable.xx, image(R.id.x33));
		// Shooting the ghost sets the hunter's damage back to 0, and progress is stored under
		// savedData_ by then.
		assertEquals(0, sum(g.my_health));
		assertEquals(R.drawable.normal11, image(R.id.xhealth12));
		assertNotNull(g.getSharedPreferences("pref", 0).getString("savedData_", null));
	}

	static int sum(int[] a) {
		int s = 0;
		for (int v : a) {
			s += v;
		}
		return s;
	}

	@Test
	public void leadingZerosOfTheScoreShowBlank() {
		p.startNewGame();
		// 305 shows as 5, 0, 3 from the right; the middle 0 is drawn, and only the places above
		// the number are blank.
		g.setPoints(305);
		p.frames(1);
		assertEquals(R.drawable.x5, image(R.id.x35));
		assertEquals(R.drawable.x0, image(R.id.x34));
		assertEquals(R.drawable.x3, image(R.id.x33));
		assertEquals(R.drawable.xx, image(R.id.x32));
		assertEquals(R.drawable.xx, image(R.id.x31));
	}

	@Test
	public void ghostsWalkTheirPathsUntilTheySeeTheHunter() {
		p.startNewGame();
		// Far off, the ghost keeps walking its path and stays normal.
		g.man.position().setAll(1000, 0, 1000);
		int ghost = p.ghostsInPlay().get(0);
		Number3d start = g.scene.getChildAt(ghost).position().clone();
		p.frames(3);
		Number3d now = g.scene.getChildAt(ghost).position();
		assertEquals("normal", g.state[ghost]);
		assertTrue(now.x != start.x || now.z != start.z);

		// a yellow ghost in sight flashes the light and jumps in height
		g.man.position().setAll(0, 0, 0);
		// now is the live position, so this moves the ghost up and beside the hunter.
		now.setAll(5, 30, 1);
		p.frames(1);
		assertEquals("alert", g.state[ghost]);
		assertTrue(now.y < 18);
		// At least one colour channel of the light is below its full 255.
		assertNotEquals(255 * 3, g.red + g.green + g.blue);

		// while ghosts are near, the hunter's own health falls
		assertEquals(0, sum(g.my_health));
		p.frames(15);
		assertTrue(sum(g.my_health) > 0);
	}

	@Test
	public void aWallBetweenKeepsAGhostFromSeeingTheHunter() {
		p.startNewGame();
		// Every ghost is moved to the far corner, so only the chosen one can see the hunter.
		for (int i : p.ghostsInPlay()) {
			g.scene.getChildAt(i).position().setAll(-15, 0, 15 + i);
		}
		int ghost = p.ghostsInPlay().get(0);
		g.man.position().setAll(4, 0, -9);
		// Hunter at x 4 and ghost at x 12 have the wall from 7 to 9 between them; at x 15 the
		// hunter stands on the ghost's side of it.
		g.scene.getChildAt(ghost).position().setAll(12, 0, -9);
		p.frames(1);
		assertEquals("normal", g.state[ghost]);
		g.man.position().setAll(15, 0, -9);
		g.scene.getChildAt(ghost).position().setAll(12, 0, -9);
		p.frames(1);
		assertEquals("alert", g.state[ghost]);
	}

	/** Continue from the menu at a saved "stage:points", then a touch on the cover. */
	void continueAt(String saved) {
		g.saveGame(saved);
		// Instructions then back return to the menu, which then shows continue for the saved game.
		p.click(R.id.instructions);
		p.click(R.id.ibutton2);
		p.click(R.id.continu);
		p.frames(10);
		p.click(R.id.gameStart);
	}

	@Test
	public void aRedGhostInSightChasesTheHunter() {
		continueAt("3:0");
		// Stage 3 has red ghosts; getCharactersIndex gives the scene index under which state keeps
		// this ghost's entry.
		Object3d red = g.ghosts2[0];
		int i = g.getCharactersIndex(red);
		g.man.position().setAll(0, 0, 0);
		red.position().setAll(6, 5, 2);
		double before = g.getDistanceBetween(g.man, red);
		p.frames(1);
		assertEquals("alert", g.state[i]);
		assertTrue(g.getDistanceBetween(g.man, red) < before);
	}

	@Test
	public void aBlueGhostInSightThrowsTheHunterElsewhereInTheHouse() {
		continueAt("7:0");
		g.man.position().setAll(0, 0, 0);
		g.ghosts3[0].position().setAll(6, 5, 2);
		p.frames(1);
		Number3d man = g.man.position();
		assertTrue(man.x != 0 || man.z != 0);
		// The last obstacle is the house boundary as min x, max x, min z, max z, and the thrown
		// hunter lands inside it.
		float[] house = g.obstacles[g.obstacles.length - 1];
		assertTrue(man.x >= house[0] && man.x <= house[1] && man.z >= house[2] && man.z <= house[3]);
	}

	@Test
	public void theMinimapDrawsWallsBoundaryHunterAndGhosts() {
		p.startNewGame();
		p.frames(1);
		LinearLayout holder = (LinearLayout) p.view(R.id.map);
		assertEquals(1, holder.getChildCount());
		MapDraw map = (MapDraw) holder.getChildAt(0);
		// A 300 by 200 bitmap canvas records what onDraw paints.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		map.onDraw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// Each obstacle but the last is a rectangle and the boundary takes four lines; each ghost
		// in play and the hunter take a circle, a yellow ghost first and the white hunter last.
		assertEquals(g.obstacles.length - 1, drawn.getRectPaintHistoryCount());
		assertEquals(4, drawn.getLinePaintHistoryCount());
		int ghosts = p.ghostsInPlay().size();
		assertEquals(ghosts + 1, drawn.getCirclePaintHistoryCount());
		assertEquals(Color.YELLOW, drawn.getDrawnCircle(0).paint.getColor());
		assertEquals(Color.WHITE, drawn.getDrawnCircle(ghosts).paint.getColor());
	}

	@Test
	public void shootingTheAllotmentEndsTheStageAndTheNextStarts() {
		p.startNewGame();
		p.shootAllotment();
		p.frames(1);
		assertTrue(g.gamePaused);
		assertTrue(p.shown(R.id.gameStart));
		assertEquals(R.drawable.endstage, image(R.id.gameStart));
		int points = g.getPoints();
		p.click(R.id.gameStart);
		// The touch on the end cover saves the next stage with the points before showing that
		// stage's cover.
		assertEquals("2:" + points, g.loadGame());
		assertEquals(R.drawable.housestart2, image(R.id.gameStart));
		p.click(R.id.gameStart);
		assertFalse(g.gamePaused);
		assertEquals(2, g.stage_number);
		p.frames(1);
		assertEquals(g.no_allotted[1], p.ghostsInPlay().size());
	}

	/** How near the stage's loaded ghost paths come to the hunter's start, the origin. */
	double nearestPathPoint() throws Exception {
		// movablePoints is private, so it is read by reflection.
		java.lang.reflect.Field loaded = GhostBuster.class.getDeclaredField("movablePoints");
		loaded.setAccessible(true);
		double nearest = Double.MAX_VALUE;
		for (float[][] path : (float[][][]) loaded.get(g)) {
			for (float[] point : path) {
				// The first two coordinates of each point are its place on the floor; empty paths
				// leave Double.MAX_VALUE.
				nearest = Math.min(nearest, Math.hypot(point[0], point[1]));
			}
		}
		return nearest;
	}

	@Test
	public void standingStillAtTheStartOfStageOneKeepsFullHealth() throws Exception {
		p.startNewGame();
		// The paths keep at least half the detection distance from the start, so 100 frames
		// standing there cost no health.
		assertTrue(nearestPathPoint() >= g.detect_distance[0] / 2);
		p.frames(100);
		assertEquals(0, sum(g.my_health));
		assertTrue(g.health);
	}

	@Test
	public void everyStageCanBeShotToItsEndThenTheLastRoundEndsWithThanksThenExit() throws Exception {
		continueAt("2:0");
		// Each round checks the stage's paths and allotment, shoots it, then one touch saves and a
		// second starts the next stage.
		for (int stage = 2; stage <= 7; stage++) {
			assertEquals(stage, g.stage_number);
			assertTrue(nearestPathPoint() >= g.detect_distance[stage - 1] / 2);
			p.frames(1);
			assertEquals(g.no_allotted[stage - 1], p.ghostsInPlay().size());
			p.shootAllotment();
			p.frames(1);
			assertEquals(R.drawable.endstage, image(R.id.gameStart));
			p.click(R.id.gameStart);
			p.click(R.id.gameStart);
		}
		assertEquals(8, g.stage_number);
		// detect_distance and no_allotted are indexed by stage minus 1, so stage 8 reads index 7.
		assertTrue(nearestPathPoint() >= g.detect_distance[7] / 2);
		p.frames(1);
		assertEquals(g.no_allotted[7], p.ghostsInPlay().size());
		p.shootAllotment();
		p.frames(1);
		// After the last stage the thanks picture replaces the end cover, and a touch on it opens
		// the exit screen.
		assertEquals(R.drawable.thanks, image(R.id.gameStart));
		p.click(R.id.gameStart);
		assertTrue(p.shown(R.id.exitLayout));
	}

	void loseAllHealth() {
		// A hundred shots far from every ghost end with health gone, the game paused and the fail
		// picture up; the touch on it brings the dialog that the callers answer.
		g.man.position().setAll(1000, 0, 1000);
		for (int n = 0; n < 100; n++) {
			p.fire();
		}
		p.frames(1);
		assertFalse(g.health);
		assertTrue(g.gamePaused);
		assertEquals(R.drawable.fail, image(R.id.gameStart));
		p.click(R.id.gameStart);
	}

	@Test
	public void failingOffersResumeFromTheSavedProgress() {
		p.startNewGame();
		int ghost = p.ghostsInPlay().get(0);
		// One ghost is shot first, so there is saved progress for yes to restore.
		p.placeInSights(ghost);
		for (int n = 0; n < 9; n++) {
			p.fire();
		}
		int points = g.getPoints();
		loseAllHealth();
		p.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(g.shot[ghost]);
		// Yes restores the shot ghost and the points, leaving the cover to be touched.
		assertEquals(points, g.getPoints());
		p.click(R.id.gameStart);
		assertFalse(g.gamePaused);
	}

	@Test
	public void failingThenRestartPlaysTheStageAgain() {
		p.startNewGame();
		loseAllHealth();
		// No plays the stage again at once: unpaused, no cover, full health.
		p.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(g.gamePaused);
		assertFalse(p.shown(R.id.gameStart));
		assertTrue(g.health);
	}

	@Test
	public void resumeWithNothingSavedLeavesTheStageToStart() {
		p.startNewGame();
		loseAllHealth();
		// With no ghost shot, yes only leaves the cover up, and a touch on it starts play.
		p.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(p.shown(R.id.gameStart));
		p.click(R.id.gameStart);
		assertFalse(g.gamePaused);
	}
}
