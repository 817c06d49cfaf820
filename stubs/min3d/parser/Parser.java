// Stand-in for the min3d 3D library (no registry serves it): resolves a model's raw resource and checks
// its header; the object it gives has no geometry.
package min3d.parser;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

import min3d.animation.AnimationObject3d;
import min3d.core.Object3dContainer;

/**
 * Ignores generateMipMap, and getParsedObject and getParsedAnimationObject return a new empty
 * object on every call, unlike min3d, which returns the model that parse() built.
 */
public class Parser {
	public enum Type {
		MAX_3DS, MD2
	}

	public static IParser createParser(Type type, Resources resources, String resourceID, boolean generateMipMap) {
		int id = resources.getIdentifier(resourceID, null, null);
		if (id == 0) {
			throw new Resources.NotFoundException(resourceID);
		}
		return new ModelParser(type, resources, id);
	}

	private static class ModelParser implements IParser {
		private final Type _type;
		private final Resources _resources;
		private final int _id;

		ModelParser(Type type, Resources resources, int id) {
			_type = type;
			_resources = resources;
			_id = id;
		}

		public void parse() {
			byte[] head = new byte[4];
			try (InputStream in = _resources.openRawResource(_id)) {
				int n = in.read(head);
				boolean ok = _type == Type.MD2 ? n == 4 && new String(head, "US-ASCII").equals("IDP2")
						: n >= 2 && head[0] == 0x4D && head[1] == 0x4D;
				if (!ok) {
					throw new IllegalStateException("not a " + _type + " model: " + _resources.getResourceName(_id));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		public Object3dContainer getParsedObject() {
			return new Object3dContainer();
		}

		public AnimationObject3d getParsedAnimationObject() {
			return new AnimationObject3d();
		}
	}
}
