// Stand-in for the min3d 3D library (no registry serves it): a parsed model; clone() gives an object
// with its own position, rotation, visibility and textures.
package min3d.core;

public class Object3dContainer extends Object3d {
	public Object3dContainer clone() {
		Object3dContainer copy = new Object3dContainer();
		copy._position = _position.clone();
		copy._rotation = _rotation.clone();
		copy._isVisible = _isVisible;
		copy._textures.addAll(_textures);
		return copy;
	}
}
