// Stand-in for the min3d 3D library (no registry serves it): decodes a drawable into a Bitmap for a texture.
package min3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {
	public static Bitmap makeBitmapFromResourceId(int id) {
		return BitmapFactory.decodeResource(Shared.context().getResources(), id);
	}
}
