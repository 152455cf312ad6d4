/*
 * Shows attached USB devices and reads data from a device that has exactly one interface with
 * exactly one interrupt IN endpoint. Starting from an attach intent opens that device directly.
 * Any other start only lists the devices in the text view. A broadcast receiver, registered
 * between onStart and onStop, requests permission on attach, opens the device once permission is
 * granted, and releases it on detach or refusal. setDevice owns the connection: it checks the
 * device layout, claims the interface, reads two control reports and starts a thread running
 * run(), which reads 8-byte interrupt packets until mRunning drops or the connection is replaced.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.common.core.ui.page.me.activity.UsbHandler;
import app.common.core.ui.util.LogUtils;
import lib.app.main.utils.FileNameUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class USBDeviceActivity extends SubBaseActivity implements Runnable {

    /**
     * The simple class name in upper case, giving "USBDEVICEACTIVITY".
     */
    public final String TAG = USBDeviceActivity.class.getSimpleName().toUpperCase();
    public TextView mTextView;

    public UsbManager mUsbManager;

    public int mWeightLimit;
    public PendingIntent mPermissionIntent;
    public static final String ACTION_USB_PERMISSION = "com.examples.usb.scalemonitor.USB_PERMISSION";
    public static final int GRAMS_PER_KG = 1000;
    /**
     * Pound readings are counted in tenths of an ounce, so 160 units make 16 oz, one pound.
     */
    public static final int OZ_PER_POUND = 160;// 1P = 16Oz
    public static final int STATUS_FAULT = 1;
    public static final int STATUS_STABLEZERO = 2;
    public static final int STATUS_INMOTION = 3;
    public static final int STATUS_STABLE = 4;
    public static final int STATUS_UNDERZERO = 5;
    public static final int STATUS_OVERLIMIT = 6;
    public static final int STATUS_NEEDCAL = 7;
    public static final int STATUS_NEEDZERO = 8;
    public static final int UNITS_MILLIGRAM = 1;
    public static final int UNITS_GRAM = 2;
    public static final int UNITS_KILOGRAM = 3;
    public static final int UNITS_CARAT = 4;
    public static final int UNITS_TAEL = 5;
    public static final int UNITS_GRAIN = 6;
    public static final int UNITS_PENNYWEIGHT = 7;
    public static final int UNITS_MTON = 8;
    public static final int UNITS_ATON = 9;
    public static final int UNITS_TROYOUNCE = 10;
    public static final int UNITS_OUNCE = 11;
    public static final int UNITS_POUND = 12;
    public static final int MSG_DATA = 101;
    public int deger;
    /**
     * Volatile because the reader thread reads both fields while the UI thread changes them in
     * setDevice, onStop and onDestroy.
     */
    public volatile boolean mRunning = false;
    public volatile UsbDeviceConnection mConnection;
    public UsbDevice mDevice;
    public UsbEndpoint mEndpointIntr;

    public BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // For ACTION_USB_PERMISSION this extra comes from the system reply to
            // mPermissionIntent, identifying the device that was asked about.
            UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                LogUtils.info(TAG, "Device Detached");
                FileNameUtils.showToast(
                        USBDeviceActivity.this, "USB Device Detached");
                // Only the device in use is released; unplugging some other device leaves the
                // connection open.
                if (mDevice != null && mDevice.equals(device)) {
                    setDevice(null);
                }
            }
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                LogUtils.info(TAG, "Device Attached");
                FileNameUtils.showToast(USBDeviceActivity.this, "USB Device Attached");
                // The answer comes back as an ACTION_USB_PERMISSION broadcast to this same
                // receiver.
                mUsbManager.requestPermission(device, mPermissionIntent);
            }
            if (ACTION_USB_PERMISSION.equals(action)) {
                boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (permission && device != null) {
                    setDevice(device);
                } else {
                    LogUtils.debug(TAG, "permission denied for device " + device);
                    FileNameUtils.showToast(
                            USBDeviceActivity.this, "permission denied for device");
                    // A refusal also releases the current connection when no device is set or when
                    // the refused device is the one in use.
                    if (mDevice == null || mDevice.equals(device)) {
                        setDevice(null);
                    }
                }
            }
        }
    };

    public Handler mHandler = new UsbHandler(this);

    /**
     * Each byte becomes two upper-case hex digits followed by a space, with negative bytes shown
     * unsigned. For example {0x0A, -1} gives "0A FF ", trailing space included.
     */
    public final String bytesToHex(byte[] buffer) {
        StringBuilder builder = new StringBuilder();
        for (byte bt : buffer) {
            String result = String.format("%02X ", bt);
            builder.append(result);
        }
        return builder.toString();
    }

    private void resetDisplay() {
        LogUtils.info(TAG, "resetDisplay");
    }

    /**
     * Only lists the devices in mTextView and a toast with the count; no permission is requested
     * and no device is opened here.
     */
    private void searchForDevice() {
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        LogUtils.info(TAG, "searchForDevice devices size: " + deviceList.size());
        StringBuffer buffer = new StringBuffer("获取设备信息：");
        for (UsbDevice device : deviceList.values()) {
            LogUtils.info(TAG, "device vid = " +
                    device.getVendorId() + " , pid = " +
                    device.getProductId());
            buffer.append("device name :" + device.getDeviceName() + "\n ");
            buffer.append("device id :" + device.getVendorId() + "\n ");
            buffer.append("device productId :" + device.getProductId() + " \n");
            // Product name, serial number and manufacturer are read only on Lollipop or later, and
            // the version only on API 23 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buffer.append("device productName :" + device.getProductName() + "\n");
                buffer.append("device serialNumber :" + device.getSerialNumber() + "\n");
                if (Build.VERSION.SDK_INT >= 23) {
                    //6.0以上
                    buffer.append("device version :" + device.getVersion() + "\n");
                }
                buffer.append("device manufacturerName :" + device.getManufacturerName() + "\n");
            }
            buffer.append("device toString :" + device.toString() + " \n");
        }
        if (deviceList.size() == 0) {
            mTextView.setText(buffer);
            FileNameUtils.showToast(this, "没有获取到 usb设备");
        } else {
            mTextView.setText(buffer);
            FileNameUtils.showToast(this, "获取到 usb设备 count " + deviceList.size());
        }
    }

    private void setDevice(UsbDevice device) {
        LogUtils.debug(TAG, "setDevice " + device);
        // A null device stops the reader loop and closes the connection.
        if (device == null) {
            mRunning = false;
            if (mConnection != null) {
                mConnection.close();
            }
            mConnection = null;
            resetDisplay();
            return;
        }
        // Any device whose layout is not exactly one interface with one endpoint is ignored, and
        // the current connection stays as it was.
        if (device.getInterfaceCount() != 1) {
            LogUtils.error(TAG, "could not find interface");
            return;
        }

        UsbInterface intf = device.getInterface(0);
        if (intf.getEndpointCount() != 1) {
            LogUtils.error(TAG, "could not find endpoint");
            return;
        }

        UsbEndpoint ep = intf.getEndpoint(0);

        // Check that it's an interrupt endpoint
        if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_INT ||
                ep.getDirection() != UsbConstants.USB_DIR_IN) {
            LogUtils.error(TAG, "endpoint is not Interrupt IN");
            return;
        }

        mDevice = device;
        mEndpointIntr = ep;

        // The old connection is closed first, so a reader thread still on it sees a different
        // mConnection and leaves its loop.
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }

        UsbDeviceConnection connection = mUsbManager.openDevice(device);
        // Passing true forces the claim. If opening or claiming fails, the new connection is
        // closed and no reader starts.
        if (connection != null && connection.claimInterface(intf, true)) {
            // mConnection must be set before the thread starts, because run() takes its connection
            // from this field when it begins.
            mConnection = connection;

            updateAttributesData(mConnection);
            updateLimitData(mConnection);

            mRunning = true;
            new Thread(null, this, "ScaleMonitor").start();
        } else {
            if (connection != null) {
                connection.close();
            }
            mConnection = null;
            mRunning = false;
        }
    }


    /**
     * 设置 字体颜色
     */
    public final void setWeightColor(int status) {
        // Fault and under-zero show red, stable and stable-zero show green, and every other status
        // code shows white.
        switch (status) {
            case STATUS_FAULT:
            case STATUS_UNDERZERO:
                mTextView.setTextColor(Color.RED);
                break;
            case STATUS_STABLE:
            case STATUS_STABLEZERO:
                mTextView.setTextColor(Color.GREEN);
                break;
            default:
                mTextView.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * 获取设备的属性
     */
    private void updateAttributesData(UsbDeviceConnection connection) {
        byte[] buffer = new byte[6];
        // A class control read into a 6-byte buffer with a 2000 ms timeout. Byte 1 is the scale
        // class, byte 2 the default unit code, and both are masked to 0..255 and only logged.
        connection.controlTransfer(0xA1, 0x01, 0x0301, 0, buffer, 6, 2000);
        int status = buffer[0];
        int scalecls = buffer[1] & 0xff;
        int scaleunits = buffer[2] & 0xff;
        String msg = String.format("Class: %d, Default Units: %s", scalecls, getUnitDisplayString(scaleunits));
        LogUtils.debug(TAG, msg);
    }

    /**
     * 读取设备的重量上限
     */
    private void updateLimitData(UsbDeviceConnection connection) {
        byte[] buffer = new byte[5];
        connection.controlTransfer(0xA1, 0x01, 0x0305, 0, buffer, 5, 2000);
        int status = buffer[0];
        int scaleunits = buffer[1] & 0xff;
        int scaleexponent = buffer[2];
        // The limit is little-endian: byte 3 is the low byte and byte 4 the high byte, so 0x10 and
        // 0x27 give 16 + 39 × 256 = 10000.
        int weightlimit = (buffer[3] & 0xff) + ((buffer[4] & 0xff) << 8);
        mWeightLimit = weightlimit;
        String msg = String.format("Weight Limit: %d %s", weightlimit, getUnitDisplayString(scaleunits));
        LogUtils.debug(TAG, msg);
    }

    /**
     * 设置 重量 单位是 GRAM
     */
    public final void updateWeightGrams(int scalemultiplier) {
        int pounds;
        String weight;
        // A value of 2500 gives 2500 / 1000 = 2 and 2500 % 1000 = 500, logged as "2 kg, 500.0 g",
        // while 999 is logged as "999 g". The text is logged only and not shown.
        if (scalemultiplier >= 1000) {
            pounds = scalemultiplier / 1000;
            float grams = scalemultiplier % 1000;
            weight = String.format("%.0f kg, %.1f g", (float) pounds, grams);
        } else {
            weight = String.format("%.0f g", (float) scalemultiplier);
        }
        LogUtils.info(TAG, "updateWeightGrams" + weight);
    }

    /**
     * 设置 重量 单位是PAUNDS
     */
    public final void updateWeightPounds(int scalemultiplier) {
        int pounds;
        float ounces;
        String weight;
        // The input is in tenths of an ounce. For 325, 325 / 160 = 2 lb and 325 % 160 = 5, which
        // is 0.5 oz. For 85 it logs "8.5 oz".
        if (scalemultiplier >= 160) {
            pounds = scalemultiplier / 160;
            ounces = scalemultiplier % 160 / 10.0F;
            weight = String.format("%.0f lb, %.1f oz", (float) pounds, ounces);
        } else {
            weight = String.format("%.1f oz", (float) scalemultiplier / 10.0F);
        }
        LogUtils.info(TAG, "updateWeightPounds" + weight);
    }

    private String getUnitDisplayString(int unit) {
        String result = "";
        // Unit codes outside 1..12 leave the result as the initial empty string.
        switch (unit) {
            case UNITS_MILLIGRAM:
                result = "Milligrams";
                break;
            case UNITS_GRAM:
                result = "Grams";
                break;
            case UNITS_KILOGRAM:
                result = "Kilograms";
                break;
            case UNITS_CARAT:
                result = "Carats";
                break;
            case UNITS_TAEL:
                result = "Taels";
                break;
            case UNITS_GRAIN:
                result = "Grains";
                break;
            case UNITS_PENNYWEIGHT:
                result = "Pennyweights";
                break;
            case UNITS_MTON:
                result = "Metric Tons";
                break;
            case UNITS_ATON:
                result = "Avoir Tons";
                break;
            case UNITS_TROYOUNCE:
                result = "Troy Ounces";
                break;
            case UNITS_OUNCE:
                result = "Ounces";
                break;
            case UNITS_POUND:
                result = "Pounds";
                break;
        }
        return result;
    }

    public void init(Context context) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The PendingIntent sends ACTION_USB_PERMISSION back as a broadcast, which the receiver
        // registered in onStart handles.
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        Intent intent = getIntent();
        String action = intent.getAction();
        UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // Only an attach intent carries the device to open directly; any other start only lists
        // the devices.
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            setDevice(device);
        } else {
            searchForDevice();
        }
    }

    @Override
    public void initView() {
        mTextView = (TextView) findView(R.id.usb_device_info_text);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_s_b_device);
        initView();
        // Views must exist before init, because init may fill mTextView at once through
        // searchForDevice.
        init(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.info(TAG, "onStart registerReceiver");
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, filter);
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping ends the reader loop once its current wait returns, but the connection stays
        // open until onDestroy or a detach or refusal broadcast.
        unregisterReceiver(mUsbReceiver);
        mRunning = false;
        LogUtils.info(TAG, "onStop unregisterReceiver");
    }

    @Override
    public void onDestroy() {
        // Closes the connection and stops the reader before the activity is destroyed.
        setDevice(null);
        super.onDestroy();
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // The connection is captured once, so the loop can tell when setDevice has swapped or
        // cleared mConnection.
        UsbDeviceConnection connection = mConnection;
        UsbRequest request = new UsbRequest();
        request.initialize(connection, mEndpointIntr);
        while (mRunning && connection == mConnection) {
            request.queue(buffer, 8);
            // requestWait blocks until a queued request on this connection completes. Each packet
            // is copied into a new 8-byte array, and the buffer is cleared before it is queued
            // again.
            if (connection.requestWait() == request) {
                byte[] bytes = new byte[8];
                buffer.get(bytes);
                buffer.clear();
                postWeightData(bytes);
            }
        }
        // Closing the request releases it once the loop ends, whichever of the two conditions
        // ended it.
        request.close();
    }

    public void postWeightData(byte[] data) {
    }
}
