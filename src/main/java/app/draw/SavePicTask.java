/*
 * Runnable that calls RenderLib.getSavePic when run and holds the task that created it.
 */
package app.draw;

import com.lanberix.openglnew.RenderLib;

public class SavePicTask implements Runnable {

	public final NoteOperateTask host;

	public SavePicTask(NoteOperateTask host) {
		this.host = host;
	}

	public void run() {
		RenderLib.getSavePic();
	}
}
