/*
 * Replays a recorded list of strokes on the GL surface from a background thread, handing them to
 * the renderer in batches through the static GLESRender.playPathList. The loop pre-parses paths
 * ahead of the replay position. It waits for the renderer's isCurPlay flag to drop to false,
 * queues the next batch, sets the flag and requests a render; the renderer drains the list and
 * clears the flag again. At speeds 1 and 2, strokes with bezier points are fed in slices so they
 * appear drawn gradually. Progress and completion are reported to the handler as
 * REFRESH_PLAY_SEEKBAR and PLAY_COMPLETE messages.
 */
package com.lanberix.opengl.play;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.render.GLESRender;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;
import com.lanberix.opengl.util.BezierUtilForPlay;
import com.lanberix.opengl.util.GLUtil;

import java.util.ArrayList;

public class DrawThread extends Thread {

	private GLESSurfaceView mview;
	private ArrayList<DrawPath> mList;
	private SoundsMgr soundsMgr;
	/**
	 * Number of paths queued per render batch; at 1 or 2, strokes with bezier points are sliced by
	 * partOpus.
	 */
	private int speed = 1;
	/**
	 * Points per slice in partOpus, reassigned there for each path from its paint mode and size.
	 */
	public int partLength = 10;
	/**
	 * Volatile because play, pause and stopPlaying are called from other threads while run polls
	 * these flags.
	 */
	private volatile boolean isPlay = true;
	private volatile boolean isStop = false;
	private Handler mHandler;
	private boolean isRepairLeaf = false;

	public static final int PLAY_COMPLETE = 8;
	public static final int REFRESH_PLAY_SEEKBAR = 3;

	public DrawThread(GLESSurfaceView mview, ArrayList<DrawPath> mList,
					  SoundsMgr soundsMgr, Handler handler) {
		isStop = false;

		this.mview = mview;
		this.mList = mList;
		this.soundsMgr = soundsMgr;
		this.mHandler = handler;
		// Clears the handshake flag and any paths left in the shared queue, so the first batch is
		// neither blocked nor mixed with earlier data.
		mview.mRender.isCurPlay = false;
		isRepairLeaf = HuabaApplication.mSettings.getBoolean("repair_leaf_key", false);
		if (GLESRender.playPathList != null) {
			GLESRender.playPathList.clear();
		}
	}

	public SoundsMgr getSoundsMgr() {
		return soundsMgr;
	}

	public void setSoundsMgr(SoundsMgr soundsMgr) {
		this.soundsMgr = soundsMgr;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}


	public void play() {
		isPlay = true;
	}

	public void pause() {
		isPlay = false;
	}

	public boolean isPlaying() {
		return isPlay;
	}

	public void stopPlaying() {
		isStop = true;
	}

	/**
	 * Index in mList of the next path to replay; it advances only after a path has been queued in
	 * full.
	 */
	private int curPlayDataIndex = 0;

	@Override
	public void run() {
		if(PGUtil.isListNull(mList)){
			return;
		}
		curPlayDataIndex = 0;
		int parseIndex = 0;
		long startTime = System.currentTimeMillis();
		while (!isStop) {
			// While paused, or before the renderer's first frame has initialised the canvas, the
			// loop spins without sleeping.
			if (!isPlay || !GLESRender.isInit) {
				continue;
			}
			// Pre-parses one path per pass, staying at most 36 entries ahead; e.g. with
			// curPlayDataIndex 10, paths up to index 45 get parsed.
			if (parseIndex - curPlayDataIndex <= 35 && parseIndex < mList.size()) {
				DrawPath path = mList.get(parseIndex);
				if (!path.isHadParsed()) {
					mview.preParseData(path);
					// 当前缓存数据 所在mList中的位置
					parseIndex = mList.indexOf(path);
				}
				parseIndex++;
			}
			mview.mRender.setmCanvasDrawMode(HBCanvas.HBCanvasDrawMode.CANVAS_DRAWPATH);
			// A new batch is queued only after the renderer has drawn the previous one and cleared
			// isCurPlay.
			if(!mview.mRender.isCurPlay) {
				// 分段绘制真数据
				int toIndex = curPlayDataIndex + getSpeed();
				// Each pass handles mList[curPlayDataIndex] and advances it, so speed 3 queues
				// three consecutive whole paths in one batch.
				for (int i = curPlayDataIndex; i < toIndex; i++) {
					if(i>=mList.size()){
						break;
					}
					if ((getSpeed() == 1 || getSpeed() == 2)
							&& mList.get(curPlayDataIndex).getBezierList() != null
							&& mList.get(curPlayDataIndex).getBezierList().size() > 0) {
						partOpus();
					 } else {
						 mList.get(curPlayDataIndex).setNeedCommit(true);
						 mList.get(curPlayDataIndex).setClearReusableBuffer(true);
						 GLESRender.playPathList.add(mList.get(curPlayDataIndex));
						 curPlayDataIndex++;
					 }
				}
				if(parseIndex == 0){
					parseIndex = curPlayDataIndex;
				}
				// Returns before flagging the batch, so a stop during slicing requests no further
				// render.
				if (isStop) {
					return;
				}
				mview.mRender.isCurPlay = true;
				mview.requestRender();
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = REFRESH_PLAY_SEEKBAR;
					msg.arg1 = curPlayDataIndex;
					mHandler.sendMessage(msg);
				}
			}
			if (curPlayDataIndex >= mList.size()) {
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = PLAY_COMPLETE;
					// Elapsed whole seconds since run started; arg2 carries the number of paths
					// played.
					msg.arg1 = (int) ((System.currentTimeMillis() - startTime) / 1000);
					msg.arg2 = curPlayDataIndex;
					mHandler.sendMessage(msg);
				}
				stopPlaying();
			}
			try {
				sleep(3);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Copies the path's full bezier list, then repeatedly waits for the renderer to be idle and
	 * replaces the path's points with the next slice [i, i+partLength), queued with needCommit
	 * false. E.g. 45 points with partLength 20 give slices 0–20, 20–40 and 40–45. Afterwards the
	 * path is queued once more with needCommit true and curPlayDataIndex is advanced.
	 */
	private void partOpus(){

		DrawPath path = mList.get(curPlayDataIndex);
		if (!path.isHadParsed()) {
			mview.preParseData(path);
		}
		path.clearLeafBoardData();
		//分段绘制
		ArrayList<PointF> bezierList = new ArrayList<>();
		bezierList.addAll(path.getBezierList());
		int size = bezierList.size();
		path.setClearBuffer(true);
		// Paint mode 3 uses 30-point slices; other modes use 50 for paint size under 10, otherwise
		// 20.
		if (path.getPaintMode() == 3) {
			this.partLength = 30;
		} else {
			if (path.getPaintSize() < 10) {
				this.partLength = 50;
			} else {
				this.partLength = 20;
			}
		}
		int i = 0;
		while (true) {
			path.setHadParsed(true);
			if(i+1 >= size || isStop){
				break;
			}
			if (mview == null) {
				return;
			}
			if (mview.mRender.isCurPlay) {
				try {
					if(speed == 1){
						sleep(30);
					}else{
						sleep(3);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}else if(i+1 >= size){
				break;
			}
			int partLength = this.partLength;
			int toIndex = partLength + i;
			if(toIndex >= size) {
				toIndex = size;
			}
			// If speed is raised above 2 while slicing, the rest of the path goes out as one
			// slice.
			if(speed > 2){
				toIndex = size;
			}

			// For paint mode 3, each slice after the first starts one point earlier (the second
			// slice of 45 points is 29–45), and the scaled start point is put in front.
			if(path.getPaintMode() == 3){
				if(i > 0) {
					i--;
				}
			}
			path.clearBezierList();
			path.getBezierList().addAll(bezierList.subList(i, toIndex));
			if (path.getPaintMode() == 3) {
				PointF pf = new PointF(path.getStartPoint().x * GLESSurfaceView.sizeRateW,
						path.getStartPoint().y * GLESSurfaceView.sizeRateH);
				path.getBezierList().add(0, pf);
			}
			path.setNeedCommit(false);
			path.setHadParsed(true);
			GLESRender.playPathList.add(path);
			mview.mRender.isCurPlay = true;
			mview.requestRender();
			i = toIndex;
		}
		// The last slice may still be waiting for the renderer; the whole path is queued after it.
		while (mview.mRender.isCurPlay && !isStop) {
			try {
				sleep(3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (path.getPaintMode() == 3) {
			if(isRepairLeaf) {
				path.clearBezierList();
				path.addListToBezierList(bezierList);
				GLUtil.get().tranLeafTrueData(path);
			}
			// retranXY divides the last point by the size rates, into the same space as the start
			// point, which is scaled up when prepended to slices.
			ArrayList<PointF> linePointList = BezierUtilForPlay.getInstance().getLinePoints(path.getStartPoint(), retranXY(bezierList.get(bezierList.size() - 1)), 4, null);
			path.addLeafPointList(linePointList); //叶子图形 从中心点到起始TouchPoint的点集合
		}
		path.setNeedCommit(true);
		path.setHadParsed(true);
		GLESRender.playPathList.add(path);
		mview.mRender.isCurPlay = true;
		mview.requestRender();
		curPlayDataIndex ++;
	}

	/**
	 * Converts a point to surface coordinates by multiplying by GLESSurfaceView.sizeRateW and
	 * sizeRateH.
	 */
	PointF tranXY(PointF point) {
		return new PointF(point.x * GLESSurfaceView.sizeRateW,
				point.y * GLESSurfaceView.sizeRateH);
	}

	/**
	 * Inverse of tranXY: divides by the same size rates.
	 */
	PointF retranXY(PointF point) {
		return new PointF(point.x / GLESSurfaceView.sizeRateW,
				point.y / GLESSurfaceView.sizeRateH);
	}
}
