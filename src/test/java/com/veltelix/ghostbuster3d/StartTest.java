/*
 * Walks through launch: the splash layout shows "Loading..." text, and once past the splash it is
 * hidden, while the main interface and its five buttons show and the options menu has a settings
 * item.
 */
package com.veltelix.ghostbuster3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenu;

@RunWith(GameRunner.class)
public class StartTest {

	@Test
	public void launchShowsSplashThenMenu() throws Exception {
		Player p = new Player(false);
		assertTrue(p.shown(R.id.mainLayout));
		assertEquals("Loading...", p.text(R.id.maintext));
		p.pastSplash();
		assertTrue(p.shown(R.id.mainInterface));
		assertFalse(p.shown(R.id.mainLayout));
		for (int id : new int[] { R.id.newgame, R.id.instructions, R.id.settings, R.id.about, R.id.exxit }) {
			assertTrue(p.shown(id));
		}
		// RoboMenu is Robolectric's fake Menu, so onCreateOptionsMenu can be called directly.
		RoboMenu menu = new RoboMenu(p.game);
		p.game.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_settings));
	}
}
