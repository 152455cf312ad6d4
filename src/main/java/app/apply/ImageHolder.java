/*
 * Holds one ToolPNGImage, reachable both as a public field and through a getter and setter.
 */
package app.apply;

import com.lanberix.huabar.new_version.model.ToolPNGImage;

public class ImageHolder {
	public ToolPNGImage image;

	public ToolPNGImage getImage() {
		return image;
	}

	public void setImage(ToolPNGImage image) {
		this.image = image;
	}

}
