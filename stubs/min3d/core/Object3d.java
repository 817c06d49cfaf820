// Stand-in for the min3d 3D library (no registry serves it): an object of the scene with a position,
// a rotation, a visibility and textures, and no geometry.
package min3d.core;

import min3d.vos.Number3d;

public class Object3d {
	protected Number3d _position = new Number3d();
	protected Number3d _rotation = new Number3d();
	protected boolean _isVisible = true;
	protected TextureList _textures = new TextureList();

	public Number3d position() {
		return _position;
	}

	public Number3d rotation() {
		return _rotation;
	}

	public boolean isVisible() {
		return _isVisible;
	}

	public void isVisible(boolean b) {
		_isVisible = b;
	}

	public TextureList textures() {
		return _textures;
	}
}
