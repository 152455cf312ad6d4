/*
 * Runs as a background thread that hands a path int array to a drawing view and then keeps posting
 * what=0 messages to that view's handler h until the view's cBackPathSize reaches the array
 * length. The id chosen at construction picks the branch: 1 uses the FriendView, and any other
 * value uses the MyView. A view given to the constructor whose branch id does not select is
 * therefore ignored, and run does nothing.
 */
package com.lanberix.huabar.service.myservice;

import android.os.Message;
import android.util.Log;

import com.lanberix.huabar.ui.FriendView;
import com.lanberix.huabar.view.MyView;

public class DrawHistory extends Thread {
	private MyView myView;
	private FriendView friendView;
	private int[] currDu;
	private int id = -1;

	public DrawHistory(FriendView myView, int[] currDu, int id) {
		this.friendView = myView;
		this.currDu = currDu;
		this.id = id;
	}

	public DrawHistory(MyView myView, int[] currDu, int id) {
		this.myView = myView;
		this.currDu = currDu;
		this.id = id;
	}

	public void run() {
		if (1 == id) {
			if (friendView != null) {
				Log.d("DrawT", "drawReceivedMsg");
				friendView.backPathResultInt = currDu;
				// Zeroing the counter and resetting backPath before the loop makes playback start
				// from index 0 on an empty path.
				friendView.cBackPathSize = 0;
				friendView.backPath.reset();
				try {
					// After zeroing cBackPathSize, this thread never changes it, so the loop ends
					// only when handler-side code moves the counter forward.
					while (friendView != null) {
						// stop once the whole path has been played back
						if (friendView.cBackPathSize >= friendView.backPathResultInt.length) {
							friendView = null;
							currDu = null;
							break;
						} else {
							Message msg = new Message();
							msg.what = 0;
							friendView.h.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (myView != null) {
				Log.d("DrawT", "drawReceivedMsg");
				myView.backPathResultInt = currDu;
				myView.cBackPathSize = 0;
				myView.backPath.reset();
				try {
					while (myView != null) {
						// stop once the whole path has been played back
						if (myView.cBackPathSize >= myView.backPathResultInt.length) {
							myView = null;
							currDu = null;
							break;
						} else {
							Message msg = new Message();
							msg.what = 0;
							myView.h.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
