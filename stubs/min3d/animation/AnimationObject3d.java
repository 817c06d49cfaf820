// Stand-in for the min3d 3D library (no registry serves it): an animated model; play and stop keep the
// animation that would be shown.
package min3d.animation;

import min3d.core.Object3d;

public class AnimationObject3d extends Object3d {
	private String _frameName = null;
	private boolean _loop = false;

	public void play(String name, boolean loop) {
		_frameName = name;
		_loop = loop;
	}

	public void stop() {
		_frameName = null;
		_loop = false;
	}
}
