/*
 * Runs an account restore behind a full-screen progress message. onCreate queues a delayed message
 * to the handler, registers with the event provider and binds the service. Once the service
 * connects, reqRestoreAccount builds a device identifier with getUUID and sends it through the
 * game adapter, along with model, language, app version and stored password. Replies arrive in
 * handleEvent: one kind stores the returned jid and password and signals the handler, and another
 * pushes profile fields, goes online and finishes. onDestroy undoes the listener, ExitApplication
 * and binding registrations, and the back key only logs.
 */
package com.lanberix.huabar.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.dalbevik.BusiEvent;
import app.dalbevik.DalbeVikFactory;
import app.callback.FishRestoreHandler;
import app.util2.AppHelper;
import app.util2.XmppStatusHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.service.aidl.IGame;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.GameListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;

public class FishUserRestore extends BaseActivity implements GameListener, View.OnClickListener {
    /**
     * Delay in milliseconds, 60000 = 60 seconds, before onCreate's empty message 0 reaches
     * mHandler.
     */
    public static final int DELAY_TIME = 60000;
    public static final String TAG = "FishUserRestore";
    /**
     * Shared by bindService, the unbind in onDestroy and stopService in onClick. The static block
     * below sets its explicit component once, when the class loads.
     */
    public static final Intent SERVICE_INTENT = new Intent();
    public TextView progressMessage;

    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
    }

    /**
     * Set in onServiceConnected and cleared on disconnect, so it is null before the first
     * connection. Callers check XmppStatusHelper.isConnected before using it.
     */
    public IXmppFacade mXmppFacade;
    public Handler mHandler = new FishRestoreHandler(this);
    /**
     * Guards bindService and unbindService so each happens once.
     */
    public boolean mBinded;
    public final ServiceConnection mServConn = new RestoreServiceConnection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws. The fullscreen
        // flag hides the status bar while the progress message shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.window_layout);
        progressMessage = (TextView) findViewById(R.id.progress_message);
        progressMessage.setText(R.string.user_account_restore);
        // Queued before binding, so the timer runs even if the service never connects.
        mHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
        DalbeVikFactory.getProvider().addListener(this);
        ExitApplication.getInstance().addActivity(this);
        if (!mBinded) {
            // mBinded takes bindService's result, so a failed bind leaves it false and onDestroy
            // will not unbind.
            mBinded = bindService(SERVICE_INTENT, mServConn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DalbeVikFactory.getProvider().removeListener(this);
        ExitApplication.getInstance().removeActivity(this);
        if (mBinded) {
            unbindService(mServConn);
            mBinded = false;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does nothing but log while this screen is up.
        Log.i(TAG, "click back btn");
    }

    /**
     * Called only from onServiceConnected, after mXmppFacade is set. Index 0 of getUUID's list is
     * the uuid, and index 1 is the action type, parsed from its string form. The password falls
     * back to a literal default when none is stored. If the service is not connected or has no
     * game adapter, only a toast is shown.
     */
    private void reqRestoreAccount() throws IOException, PackageManager.NameNotFoundException, RemoteException, NullPointerException {
        List<Object> uuidList = getUUID(FishUserRestore.this);
        int actionType = Integer.parseInt(uuidList.get(1).toString());
        String uuid = uuidList.get(0).toString();
        Log.i(TAG, "--------->actionType:" + actionType + ",uuid:" + uuid);
        String userModel = android.os.Build.MODEL;
        String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        String language = Locale.getDefault().getLanguage();
        String passwd = HuabaApplication.mSettings.getString("account_password", "123456");
        if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, this) && mXmppFacade.getGameAdapter() != null) {
            mXmppFacade.getGameAdapter().reqRestoreAccount(actionType, uuid, userModel, language, passwd, version);
        } else {
            AppHelper.showToastRes(FishUserRestore.this, R.string.service_unavailable);
        }
    }

    @Override
    public void handleEvent(BusiEvent gResponse) {
        Log.i(TAG, "----------->gResponse.event:" + gResponse.type);
        int event = gResponse.type;
        // Event 1016 carries a subtype. For subtype 2, the returned jid and passwd become the
        // stored username and password, and commit writes them before message 1 is sent to the
        // handler.
        if (1016 == event) {
            try {
                int subType = gResponse.data.getInt("subtype");
                Log.i(TAG, "----------->subType:" + subType);
                if (2 == subType) {
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    editor.putString("account_username", gResponse.data.getString("jid"));
                    editor.putString("account_password", gResponse.data.getString("passwd"));
                    editor.commit();
                    mHandler.sendEmptyMessage(1);
                } else if (3 == subType) {
                    // For subtype 3, when connected, nickname, signature, sex and age are sent as
                    // fields 1 to 4, followed by reqOnline. finish runs whether or not they were
                    // sent.
                    Log.i(TAG, "------------->subType:" + subType);
                    if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, this)) {
                        IGame gameAdapter = mXmppFacade.getGameAdapter();
                        if (gameAdapter != null) {
                            String sex = AppHelper.getSex() + "";
                            gameAdapter.reqUpdateUserMessage(AppHelper.getNicknameOrUsername(), 1);
                            gameAdapter.reqUpdateUserMessage(AppHelper.getUserSignature(), 2);
                            gameAdapter.reqUpdateUserMessage(sex, 3);
                            gameAdapter.reqUpdateUserMessage(AppHelper.getUserAge(), 4);
                            gameAdapter.reqOnline();
                        }
                    }
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (1010 == event) {
            try {
                int subType = gResponse.data.getInt("subtype");
                if (1 == subType) {
                    int invitCode = gResponse.data.getInt("invcode");
                    HuabaApplication.mSettings.edit().putInt("my_invitation_code", invitCode).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a list holding a uuid and an actionType. Type 1 means a non-blank device id from
     * TelephonyManager, which is read only when READ_PHONE_STATE is granted. Otherwise the
     * uuid.txt file under the disk path is used: type 2 when it has content, and type 3 when it is
     * missing or empty and a fresh id is written. Type 4 means there is no disk path, so a fresh
     * id is made and not saved. For example, a first run without the permission creates the file
     * and gets type 3, and the next run reads it back as type 2.
     */
    public static List<Object> getUUID(Context context) throws IOException {
        String deviceId = "";
        String uuid = "";
        int actionType = 0;
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {//检查关于电话的权限是否允许
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        if (AppHelper.isBlank(deviceId)) {//如果deviceId为空的话，在sdcard创建文件
            String sdcardPath = BitmapCache.getInstance().getDiskPath();
            if (AppHelper.isBlank(sdcardPath)) {
                actionType = 4;
                uuid = Packet.nextID().toLowerCase();
            } else {
                String parentFileDirPath = sdcardPath + "/huaba/common";
                String fileDirPath = parentFileDirPath + "/uuid.txt";
                File dirFile = new File(parentFileDirPath);
                File uuidFile = new File(fileDirPath);
                if (!dirFile.exists()) {
                    // The directory is created first, because createNewFile throws IOException
                    // when the parent directory is missing.
                    dirFile.mkdirs();
                }
                if (!uuidFile.exists()) {
                    actionType = 3;
                    Log.i(TAG, "----uuidFile is not exists------" + actionType);
                    uuidFile.createNewFile();
                    uuid = writeToFile(uuidFile);
                } else {
                    actionType = 2;
                    FileInputStream fis = new FileInputStream(uuidFile);
                    // The buffer is sized from available() and filled by a single read. The bytes
                    // are decoded with the default charset, the same one writeToFile's getBytes
                    // uses.
                    int length = fis.available();
                    byte[] buffer = new byte[length];
                    fis.read(buffer);
                    fis.close();
                    if (buffer.length > 0) {
                        uuid = new String(buffer);
                    } else {
                        actionType = 3;
                        Log.i(TAG, "----uuidFile is exists but no content------" + actionType);
                        uuid = writeToFile(uuidFile);
                    }
                }
            }
        } else {
            actionType = 1;
            // A device id equal to this literal is replaced by a fixed test uuid; any other id is
            // used as it is.
            if ("000000000000000".equals(deviceId)) {
                Log.i(TAG, "test uuid");
                uuid = "sampletest3432";
            } else {
                uuid = deviceId;
            }
        }

        // The uuid goes first and the action type second, the order in which reqRestoreAccount
        // reads them.
        List<Object> uuidList = new ArrayList<Object>();
        uuidList.add(uuid);
        uuidList.add(actionType);
        return uuidList;
    }

    /**
     * Overwrites the file with a new lowercased Packet.nextID value and returns that same value,
     * so the id saved and the id sent match.
     */
    public static String writeToFile(File file) throws IOException {
        String uuid = Packet.nextID().toLowerCase();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(uuid.getBytes());
        fos.close();
        return uuid;
    }

    @Override
    public void onClick(View v) {
        // The confirm button shuts everything down: it stops the service, resets state, calls
        // ExitApplication.exit, and then System.exit(0) ends the process.
        switch (v.getId()) {
            case R.id.confirm_button:
                stopService(SERVICE_INTENT);
                AppHelper.resetState();
                ExitApplication.getInstance().exit();
                System.exit(0);
                break;
        }
    }

    private class RestoreServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is wrapped before reqRestoreAccount runs, so the restore request starts
            // as soon as the service connects. Every exception it declares is caught here, and
            // only RemoteException also shows the service-unavailable toast.
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
            try {
                reqRestoreAccount();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                AppHelper.showToastRes(FishUserRestore.this, R.string.service_unavailable);
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mXmppFacade = null;
            // The binding stays registered after a disconnect, so onDestroy still unbinds it.
        }
    }
}
