/*
 * Replays a recorded drawing on a BackView, one RecordPaint step at a time. Each drawing
 * constructor turns the int array into recordList through DrawUtil, and run then feeds every entry
 * to drawOneStep in order. Playback stops early when SingleThread reports a chat change. The class
 * also carries standalone UDP and TCP send/receive helpers that do not touch the drawing state.
 */
package com.lanberix.huabar.service.myservice;

import android.os.Handler;

import com.lanberix.huabar.mode.RecordPaint;
import com.lanberix.huabar.mode.SingleThread;
import com.lanberix.huabar.ui.BackView;
import com.lanberix.huabar.utils.DrawUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class DrawT extends Thread {
    private BackView fpView;
    private int[] currDu;
    /**
     * The index is a field, so calling run again resumes from the first step not yet drawn.
     */
    int i = 0;
    public ArrayList<RecordPaint> recordList = new ArrayList<RecordPaint>();
    public boolean isloaded = false;
    private boolean mIsSpeedup;
    /**
     * Because this is static, every constructor and every drawn step overwrites the single value
     * that all instances share.
     */
    public static int delayTime = 30;
    public Handler mHandler = null;

    public DrawT(BackView fpv, int[] currDuI, Handler mHandler) {
        this.fpView = fpv;
        this.currDu = currDuI;
        this.mHandler = mHandler;
        mIsSpeedup = false;
        delayTime = 30;
        // Only this constructor sets mHandler, so only playback started this way reports
        // completion.
        recordList = DrawUtil.getInstance().getRecordList(currDu, currDu.length, -1, -1, false);
    }

    public DrawT(BackView fpv, int[] currDuI, boolean isSpeedup) {
        this.fpView = fpv;
        this.currDu = currDuI;
        this.mIsSpeedup = isSpeedup;
        // Speedup picks a delay of 5 instead of the default 30.
        if (mIsSpeedup) {
            delayTime = 5;
        } else {
            delayTime = 30;
        }
        recordList = DrawUtil.getInstance().getRecordList(currDu, currDu.length, -1, -1, false);
    }

    public DrawT(BackView fpv, int[] currDuI) {
        this.fpView = fpv;
        this.currDu = currDuI;
        mIsSpeedup = false;
        delayTime = 30;
        recordList = DrawUtil.getInstance().getRecordList(currDu, currDu.length, -1, -1, false);
    }

    /**
     * This leaves fpView null, so run does nothing, and the instance is useful only for the
     * network helpers.
     */
    public DrawT() {
    }

    /**
     * Sends the whole array as one datagram to a fixed host on port 2345 from a fresh socket. The
     * finally block closes the socket even when sending fails.
     */
    public void UDPSend(byte[] bb) {
        System.out.println("in UDp send 1");
        DatagramSocket s = null;
        try {
            System.out.println("in UDp send 2");
            s = new DatagramSocket();
            System.out.println("in UDp send 3");
            DatagramPacket pa = new DatagramPacket(bb, bb.length,
                    InetAddress.getByName("203.0.113.10"), 2345);
            System.out.println("in UDp send 4");
            s.send(pa);
            System.out.println("in UDp send 5");
            s.close();
            System.out.println("in UDp send 6");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    /**
     * Writes all bytes to the caller's stream without flushing or closing it, and IO errors are
     * only printed.
     */
    public void TCPSend(byte[] bb, DataOutputStream out) {

        try {
            out.write(bb);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void UDPReceive() {

        Integer MAX_DATA_SIZE = 9999;
        byte[] buf = new byte[1024];
        DatagramSocket socket = null;
        try {
            // The value held in MAX_DATA_SIZE, 9999, is used as the local port to bind.
            socket = new DatagramSocket(MAX_DATA_SIZE);
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                // Loops until an IOException is thrown, printing the sender and the payload of
                // each datagram.
                do {
                    System.out.println("begin receive data....");
                    socket.receive(packet);
                    System.out.println(packet.getAddress().getHostAddress() + "======="
                            + new String(packet.getData(), packet.getOffset(), packet.getLength()));
                    // Receive shrinks the packet length to the last datagram, so it is restored to
                    // 1024 here to keep later datagrams from being truncated to that size.
                    packet.setLength(buf.length);
                } while (true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public void run() {
        if (fpView != null) {
            fpView.cBackPathSize = 0;
            fpView.backPath.reset();
            try {
                // With no steps to replay, the view is cleared instead.
                if (PGUtil.isListNull(recordList)) {
                    fpView.clean();
                }
                


                while (i < recordList.size()) {
                    if (fpView != null
                            && (!SingleThread.getInstance().getIschangeChat())) {
                        RecordPaint mRecordPaint = recordList.get(i);
                        fpView.drawOneStep(mRecordPaint);
                        // Paint mode 1 selects the fast delay of 5, and every other mode selects
                        // 30.
                        if (mRecordPaint.getPaintMode() == 1) {
                            delayTime = 5;
                        } else {
                            delayTime = 30;
                        }
                        i++;
                    } else {
                        return;
                    }
                }
                if (mHandler != null) {
                    // Message 2 is sent only after every step has been drawn, not when playback
                    // stops early.
                    mHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
