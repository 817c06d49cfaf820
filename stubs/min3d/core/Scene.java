// Stand-in for the min3d 3D library (no registry serves it): the objects, camera, background and lights
// that a renderer would draw.
package min3d.core;

import java.util.ArrayList;

import min3d.vos.CameraVo;
import min3d.vos.Color4;
import min3d.vos.Light;

public class Scene {
	private final ArrayList<Object3d> _children = new ArrayList<Object3d>();
	private final CameraVo _camera = new CameraVo();
	private final Color4 _backgroundColor = new Color4();
	private final ArrayList<Light> _lights = new ArrayList<Light>();

	public void addChild(Object3d child) {
		_children.add(child);
	}

	public int numChildren() {
		return _children.size();
	}

	public Object3d getChildAt(int index) {
		return _children.get(index);
	}

	public CameraVo camera() {
		return _camera;
	}

	public Color4 backgroundColor() {
		return _backgroundColor;
	}

	public ArrayList<Light> lights() {
		return _lights;
	}
}
