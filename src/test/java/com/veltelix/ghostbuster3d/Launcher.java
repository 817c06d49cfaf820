package com.veltelix.ghostbuster3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test: starts the game server's stand-in, launches the game under
 * Robolectric, goes on from the splash (past the question to log on or register) to the menu, writes a picture of the window to target/ and prints which screen shows.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Launcher {
	@Test
	public void start() throws Exception {
		new gameserver.GameServer().start(443);
		Player p = new Player();
		System.out.println("Splash: " + p.text(R.id.maintext));
		p.toMenu();
		p.frames(5);
		View root = p.game.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/ghostbuster.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing: " + (p.shown(R.id.mainInterface) ? "the menu" : "the splash")
				+ "; picture written to target/ghostbuster.png");
	}
}
