/*
 * Wraps a single Model reference in a public, mutable field.
 */
package app.apply;

import com.lanberix.huabar.new_version.model._3d.Model;

public class ModelHolder {
	public Model model;
}
