/*
 * Filename filter accepting only names ending in ".cr" (case-sensitive); it holds the CrashHandler
 * passed in.
 */
package app.util2;

import java.io.File;
import java.io.FilenameFilter;

public class CrFileFilter implements FilenameFilter {
	public final CrashHandler crashHandler;

	public CrFileFilter(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public boolean accept(File dir, String filename) {
		
		return filename.endsWith(".cr");
	}

}
