// Stand-in for the min3d 3D library (no registry serves it): a colour with alpha.
package min3d.vos;

public class Color4 {
	public short r;
	public short g;
	public short b;
	public short a;

	public void setAll(short r, short g, short b, short a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
