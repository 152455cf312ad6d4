/*
 * Accepts only file names with no dot anywhere, so names with an extension and names starting with
 * a dot are rejected.
 */
package app.callback;

import com.lanberix.huabar.ui.DraftFragment;

import java.io.File;
import java.io.FilenameFilter;

public class NoDotFileFilter implements FilenameFilter {
	public final DraftFragment fragment;

	public NoDotFileFilter(DraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return !filename.contains(".");
	}
}
