// Stand-in for the min3d 3D library (no registry serves it): names a texture of the TextureManager.
package min3d.vos;

public class TextureVo {
	public String textureId;

	public TextureVo(String textureId) {
		this.textureId = textureId;
	}
}
