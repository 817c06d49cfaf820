/*
 * Exercises logging on, registering and score reporting against a local GameServer. Each test
 * starts the server on port 443 before the game launches and stops it afterwards. A Player drives
 * the activity by view id, and register and logOn fill the two forms reached from the question
 * screen. The tests then read the outcome from the latest toast, from the login returned by
 * loadLogs and from which layout is visible.
 */
package com.veltelix.ghostbuster3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class AccountTest {
	GameServer server;
	Player p;
	GhostBuster g;

	@Before
	public void launch() throws Exception {
		server = new GameServer();
		// Started before the Player is built, so the server is already listening when the launched
		// game reaches its first screens.
		server.start(443);
		p = new Player();
		g = p.game;
	}

	@After
	public void stopServer() {
		// Every test starts a server on the same port, so each one is stopped here once its test
		// ends.
		server.stop();
	}

	void type(int id, String text) {
		((EditText) p.view(id)).setText(text);
	}

	/**
	 * The question's no opens the registration form; only email and password vary here, the other
	 * five fields get fixed values, and registre submits.
	 */
	void register(String email, String password) {
		p.click(R.id.no);
		type(R.id.name, "Ann Hunter");
		type(R.id.email, email);
		type(R.id.address, "1 Hill Road");
		type(R.id.state, "Lagos");
		type(R.id.country, "Nigeria");
		type(R.id.phonetype, "Android");
		type(R.id.password, password);
		p.click(R.id.registre);
	}

	/**
	 * The question's yes opens the logon form, whose email and password fields have ids of their
	 * own, apart from the registration form's.
	 */
	void logOn(String email, String password) {
		p.click(R.id.yes);
		type(R.id.regemail, email);
		type(R.id.regpassword, password);
		p.click(R.id.login);
	}

	@Test
	public void onlineWithNoLoginTheQuestionOpensLogonOrRegistration() throws Exception {
		p.pastSplash();
		assertTrue(p.shown(R.id.asklayout));
		p.click(R.id.yes);
		assertTrue(p.shown(R.id.logon));
		p.click(R.id.cancel2);
		assertTrue(p.shown(R.id.mainInterface));
		g.loadAskLayout();
		p.click(R.id.no);
		assertTrue(p.shown(R.id.register));
		p.click(R.id.cancel);
		assertTrue(p.shown(R.id.mainInterface));
	}

	@Test
	public void registeringSavesTheLoginAndReturnsToTheMenu() throws Exception {
		p.pastSplash();
		register("ann@example.org", "secret");
		assertEquals("You have been registered and logged on with games.example. ",
				p.toastSaying("You have been registered and logged on with games.example. "));
		// The saved login is the email and the password joined by a colon.
		assertEquals("ann@example.org:secret", g.loadLogs());
		assertTrue(p.shown(R.id.mainInterface));
	}

	@Test
	public void aFlaggedFieldIsMarkedAndNothingIsPosted() throws Exception {
		p.pastSplash();
		p.click(R.id.no);
		type(R.id.name, "Ann");
		// The equals sign in the email is what gets it flagged: after submitting, the field shows
		// =Problem!= before its text, and the address field, left empty, shows the marker alone.
		type(R.id.email, "ann=x@example.org");
		p.click(R.id.registre);
		assertEquals("=Problem!=ann=x@example.org", ((EditText) p.view(R.id.email)).getText().toString());
		assertEquals("=Problem!=", ((EditText) p.view(R.id.address)).getText().toString());
		assertTrue(p.view(R.id.registre).isEnabled());
		p.frames(5);
		assertTrue(p.shown(R.id.register));
		assertNull(g.loadLogs());
	}

	@Test
	public void loggingOnWithTheRightPasswordSavesTheLogin() throws Exception {
		loggedOn();
		// Overwrites the login saved by registering, so the checks below see only what these two
		// logons save.
		g.saveLogs("");
		g.loadAskLayout();
		logOn("ann@example.org", "wrong");
		assertEquals("Wrong email or password", p.toastSaying("Wrong email or password"));
		assertNull(g.loadLogs());
		assertTrue(p.shown(R.id.mainInterface));
		g.loadAskLayout();
		logOn("ann@example.org", "secret");
		assertEquals("You have been logged on with games.example. ",
				p.toastSaying("You have been logged on with games.example. "));
		assertEquals("ann@example.org:secret", g.loadLogs());
	}

	/** Registers through the question, then comes back to the menu logged on. */
	void loggedOn() throws Exception {
		p.pastSplash();
		register("ann@example.org", "secret");
		p.toastSaying("You have been registered and logged on with games.example. ");
	}

	@Test
	public void newGameConfirmsTheScoreThenStageEndsPostIt() throws Exception {
		loggedOn();
		p.click(R.id.newgame);
		assertEquals("Your scores are being monitored by our servers!!",
				p.toastSaying("Your scores are being monitored by our servers!!"));
		assertTrue(g.confirmStat);
		p.frames(5);
		p.click(R.id.gameStart);
		p.shootAllotment();
		p.frames(1);
		// This touch lands on the end-of-stage cover, and that is what posts the points, as the
		// next toast shows.
		p.click(R.id.gameStart);
		assertEquals("Your points on our servers have been updated!!",
				p.toastSaying("Your points on our servers have been updated!!"));
		p.click(R.id.scord);
		String total = "Your cumulative scores equals " + g.getPoints();
		assertEquals(total, p.toastSaying(total));
	}

	@Test
	public void aScoreThatDoesNotMatchResetsTheLocalScores() throws Exception {
		loggedOn();
		// A saved stage and score the fresh server never received; instructions then back return
		// to the menu so continue shows for it.
		g.saveGame("3:250");
		p.click(R.id.instructions);
		p.click(R.id.ibutton2);
		p.click(R.id.continu);
		// Continue compares the save with the server, which knows 0 points at stage 1, so the
		// local stage, points and saved game all reset to that and confirmStat is cleared.
		String told = p.toastSaying("Your scores differ from the server's: 0 points at stage 1");
		assertEquals("Your scores differ from the server's: 0 points at stage 1", told);
		assertFalse(g.confirmStat);
		assertEquals(1, g.stage_number);
		assertEquals(0, g.getPoints());
		assertEquals("1:0", g.loadGame());
	}

	@Test
	public void theScoreButtonShowsTheCumulativeScore() throws Exception {
		loggedOn();
		p.click(R.id.newgame);
		assertTrue(p.shown(R.id.scord));
		p.click(R.id.scord);
		assertEquals("Your cumulative scores equals 0", p.toastSaying("Your cumulative scores equals 0"));
	}

	@Test
	public void offlineTheScoreButtonIsHidden() throws Exception {
		// Written through the first launch before the offline one starts, so the offline launch
		// finds a login saved; the score button stays hidden even so.
		g.saveLogs("ann@example.org:secret");
		p = new Player(false);
		g = p.game;
		p.toMenu();
		p.click(R.id.newgame);
		assertFalse(p.shown(R.id.scord));
	}
}
