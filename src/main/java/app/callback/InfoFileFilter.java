/*
 * Accepts only file names ending in ".info"; the check is case sensitive.
 */
package app.callback;

import com.lanberix.huabar.ui.DraftFragment;

import java.io.File;
import java.io.FilenameFilter;

public class InfoFileFilter implements FilenameFilter {
	public final DraftFragment fragment;

	public InfoFileFilter(DraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".info");
	}
}
