// Stand-in for the min3d 3D library (no registry serves it): a point or vector.
package min3d.vos;

public class Number3d {
	public float x;
	public float y;
	public float z;

	public Number3d() {
	}

	public Number3d(float x, float y, float z) {
		setAll(x, y, z);
	}

	public void setAll(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void normalize() {
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		if (length != 0) {
			setAll(x / length, y / length, z / length);
		}
	}

	public Number3d clone() {
		return new Number3d(x, y, z);
	}
}
