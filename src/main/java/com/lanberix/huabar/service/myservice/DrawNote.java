/*
 * Replays recorded drawing steps onto a BackView on its own thread: run draws each RecordPaint
 * from the shared RecordPaintInstance list in order, sleeping PGUtil.getPlaySpeed() milliseconds
 * between steps, while play, pause and stopPlaying flip the volatile flags read by the loop. An
 * optional Handler gets message 3 after each step while the speed is positive and message 8 once
 * the list is used up. UDP and stream send helpers and a UDP receive loop sit alongside.
 */
package com.lanberix.huabar.service.myservice;

import android.os.Handler;

import com.lanberix.huabar.mode.RecordPaint;
import com.lanberix.huabar.mode.RecordPaintInstance;
import com.lanberix.huabar.ui.BackView;
import com.lanberix.huabar.utils.PGUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class DrawNote extends Thread {

    private BackView fpView;

    /**
     * While true the inner loop draws; when false, run idles in the outer loop, polling once per
     * play-speed interval until play or stopPlaying.
     */
    private volatile boolean flag = true;// 控制播放
    private volatile boolean stop = false;// 控制停止
    private Handler mHandler = null;
    public static final int REFRESH_PLAY_SEEKBAR = 3;
    /**
     * Index of the next step to draw; it is kept across pause and play, so playback resumes where
     * it stopped.
     */
    public int i = 0;

    public DrawNote(BackView fpView) {
        this.fpView = fpView;
        mHandler = null;
    }

    public DrawNote(BackView fpView, Handler handler) {
        this.fpView = fpView;
        this.mHandler = handler;

    }

    @Override
    public void run() {
        if (fpView == null) {
            return;
        }
        // Clears the back path before replay so the steps are drawn onto an empty path.
        fpView.cBackPathSize = 0;
        fpView.backPath.reset();
        try {
            while (!stop) {
                while (flag) {
                    if (stop) {
                        flag = false;
                        return;
                    }
                    // The list size is read on each step, so entries added during replay are still
                    // drawn.
                    if (i < RecordPaintInstance.getInstance().getList().size()) {
                        RecordPaint info = RecordPaintInstance.getInstance()
                                .getList().get(i);
                        fpView.drawOneStep(info);
                        if (PGUtil.getPlaySpeed() > 0) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(REFRESH_PLAY_SEEKBAR);
                            }
                        }
                        i++;

                    } else {
                        //动画播放完，进入非回溯模式
                        RecordPaintInstance.getInstance().paintMode = 0;
                        //恢复初始绘制速率，即不慢放
                        PGUtil.setPlaySpeed(30);

                        // Reaching the end pauses rather than stops: the thread keeps polling, and
                        // play() would resume with any entries appended since.
                        flag = false;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(8);
                        }
                    }

                    sleep(PGUtil.getPlaySpeed());
                }
                sleep(PGUtil.getPlaySpeed());
            }
            flag = false;

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        flag = true;
    }

    public void pause() {
        flag = false;
    }

    public boolean isPlaying() {
        return flag;
    }

    /**
     * run sees this within one sleep interval; the check inside the inner loop also clears flag,
     * so isPlaying then reports false.
     */
    public void stopPlaying() {
        stop = true;
    }

    /**
     * Sends the whole buffer as one datagram from an ephemeral port to a fixed host on port 2345;
     * I/O errors are printed, and finally closes the socket even when send fails.
     */
    public void UDPSend(byte[] sendbuf) {
        System.out.println("in UDp send 1");
        DatagramSocket ds = null;
        try {
            System.out.println("in UDp send 2");
            ds = new DatagramSocket();
            System.out.println("in UDp send 3");
            DatagramPacket dp;
            dp = new DatagramPacket(sendbuf, sendbuf.length,
                    InetAddress.getByName("203.0.113.29"), 2345);

            System.out.println("in UDp send 4");

            ds.send(dp);
            System.out.println("in UDp send 5");

            ds.close();
            System.out.println("in UDp send 6");
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (ds != null) {
                ds.close();
            }
        }
    }

    public void TCPSend(byte[] buf, DataOutputStream filetDataOutputStream) {
        try {
            filetDataOutputStream.write(buf);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks on port 9999, printing the sender address and text of each datagram of up to 1024
     * bytes, and returns only after an I/O or socket error.
     */
    public void UDPReceive() {
        byte[] bufin = new byte[1024];
        try {
            DatagramSocket ds = new DatagramSocket(9999);
            DatagramPacket dp = new DatagramPacket(bufin, bufin.length);
            try {
                while (true) {
                    System.out.println("begin receive data....");
                    ds.receive(dp);
                    System.out.println(dp.getAddress().getHostAddress()
                            + "=======" + new String(dp.getData(), dp.getOffset(), dp.getLength()));

                    // 复用缓冲区前恢复整个长度
                    dp.setLength(bufin.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ds.close();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }
}
