/*
 * Replays the recorded brush strokes onto a BackView one at a time, on its own thread. run walks
 * the PaintHistory undo stack by index, draws one stroke per pass and sleeps AppHelper.getLimit()
 * milliseconds between passes, so that value sets the replay speed. The volatile running flag
 * pauses and resumes drawing, stopped ends the thread, and the optional Handler is told about
 * steps and about the end of the replay.
 */
package app.dalbevik;

import android.os.Handler;

import app.brush.BrushStroke;
import app.brush.PaintHistory;
import app.util2.AppHelper;

import com.lanberix.huabar.ui.BackView;

public class ReplayDrawThread extends Thread {

	/**
	 * Cleared by pause and when the end of the stack is reached; while it is false, the outer loop
	 * only sleeps.
	 */
	public volatile boolean running = true;
	
	public volatile boolean stopped = false;
	
	public BackView view;
	
	public Handler handler = null;
	
	
	public ReplayDrawThread(BackView view, Handler handler)
	{
		this.view=view;
		this.handler = handler;
	}
	
	public boolean isRunning()
	{
		return running;
	}
	
	public void pause()
	{
		running = false;
	}
	
	public void resumeReplay()
	{
		running = true;
	}
	
	public void stopReplay()
	{
		this.stopped = true;
	}
	
	/**
	 * Index of the next stroke to draw. It is never reset, so resuming after the end finishes
	 * again at once unless strokes were added.
	 */
	public int step = 0;

	@Override
	public void run() 
	{
		
		if( view == null )
			return ;
		
		// Clears the view's replay path before drawing starts from the first stroke.
		this.view.cBackPathSize = 0;
		view.backPath.reset();
		try {
			while (!stopped)
			{
				while (running)
				{
					// Checked on every inner pass, so a stop during playback ends the thread
					// without waiting for a pause.
					if( stopped ) 
					{
						running = false;
						return;
					}
					if( step < PaintHistory.getInstance().getUndoStack().size() )
					{
						BrushStroke stroke = PaintHistory.getInstance().getUndoStack().get(step);
						view.drawOneStep(stroke);
						// Per-step messages are sent only while the delay is positive.
						if( AppHelper.getLimit() > 0 && handler != null )
						{
							// a step was drawn
							handler.sendEmptyMessage(3);
						}
						step++;
					}
					else
					{
						PaintHistory.getInstance().offsetY = 0;
						// Sets the delay to 30 ms for the next replay.
						AppHelper.setLimit(30);
						running = false;
						// playback finished
						if( handler != null )
							handler.sendEmptyMessage(8);
					}
					Thread.sleep(AppHelper.getLimit());
				}
				// While paused, the flags are polled every getLimit() milliseconds, which is 30 ms
				// after a finished replay unless it has been changed since.
				Thread.sleep(AppHelper.getLimit());
			}
			running = false;
			
		} catch (InterruptedException e) {
			// An interrupt ends the thread without sending the end message.
			e.printStackTrace();
		}
	}
}
