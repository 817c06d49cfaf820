// Stand-in for the min3d 3D library (no registry serves it): keeps the names of the textures added;
// with no OpenGL renderer there is nothing to upload.
package min3d.core;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {
	private final Set<String> _ids = new HashSet<String>();

	public String addTextureId(Bitmap b, String id, boolean generateMipMap) {
		_ids.add(id);
		return id;
	}
}
