// Stand-in for the min3d 3D library (no registry serves it): a light's position and ambient colour.
package min3d.vos;

public class Light {
	public Number3d position = new Number3d();
	public Color4 ambient = new Color4();
}
