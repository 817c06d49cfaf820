// Stand-in for the min3d 3D library (no registry serves it): it draws nothing and holds only what
// GhostBuster and MapDraw call. Shared gives the library the activity's context and its texture manager.
package min3d;

import android.content.Context;

import min3d.core.TextureManager;

public class Shared {
	private static Context _context;
	private static TextureManager _textureManager = new TextureManager();

	public static Context context() {
		return _context;
	}

	public static void context(Context c) {
		_context = c;
	}

	public static TextureManager textureManager() {
		return _textureManager;
	}
}
