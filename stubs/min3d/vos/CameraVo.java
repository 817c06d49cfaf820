// Stand-in for the min3d 3D library (no registry serves it): the camera's position and target.
package min3d.vos;

public class CameraVo {
	public Number3d position = new Number3d(0, 0, 5);
	public Number3d target = new Number3d(0, 0, 0);
}
