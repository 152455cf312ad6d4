/*
 * Keeps one shared set of HTTP request headers per process, copies it onto outgoing connections,
 * and saves or restores it per user as a serialized file under the writable SD path. initSecurity
 * loads the user's saved headers or falls back to defaults, add and setImei change single entries,
 * write applies every entry to a connection, and storeSecurity persists the current set. Loading
 * merges into the current map instead of replacing it, so keys set earlier survive unless the file
 * or the defaults overwrite them.
 */
package com.lanberix.huabar.new_version.security;

import com.lanberix.huabar.http.HttpHeaderWrapper;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.SecurityFileUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;

public class SecurityInfo {
    private static class ClassHolder{
        static final SecurityInfo info=new SecurityInfo();
    }

    public static SecurityInfo get(){
        return ClassHolder.info;
    }

    private static HttpHeaderWrapper mWrapper;

    private SecurityInfo() {
        mWrapper=new HttpHeaderWrapper();
    }

    public static final String ACTION_ACCOUNT_EXCEPTION = "com.haowanlab.huabar.security.AccountException";

    public SecurityInfo add(String key, String value){
        mWrapper.put(key,value);
        return this;
    }

    private final String SECURITY_HEADER="sh";

    /**
     * Builds the per-user folder as the SD path plus SECURITY_ROOT_FOLDER plus the name part of
     * the JID, and creates it if needed. It returns null when the path or the name is empty or the
     * folder cannot be created.
     */
    private File init(String theJid) {
        String dir= CommonUtil.getWritableSdPath();
        if (PGUtil.isStringNull(dir))
            return null;
        String jid=PGUtil.getNameFromJID(theJid);
        if(PGUtil.isStringNull(jid))
            return null;
        File file=new File(dir.concat(SecurityFileUtil.SECURITY_ROOT_FOLDER).concat(jid));
        if(!file.exists())
            if(file.mkdirs())
                return file;
            else return null;
        else
            return file;
    }

    /*
     * 将保存的请求头信息全部写入连接
     */
    public void write(HttpURLConnection connection){
        if(connection==null)
            return;
        // addRequestProperty appends rather than replaces, so writing twice to the same connection
        // sends each header twice.
        for(String key : mWrapper.keySet())
            connection.addRequestProperty(key,mWrapper.get(key));
    }

    public boolean storeSecurity(String aJid){
        File folder=init(aJid);
        if(folder==null)
            return false;
        File file=new File(folder,SECURITY_HEADER);
        ObjectOutputStream oos=null;
        try{
            // The result of createNewFile is ignored, since the stream creates or truncates the
            // file either way; any IOException makes the call return false.
            file.createNewFile();
            oos=new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(mWrapper);
        }catch (IOException e) {
            return false;
        } finally{
            CommonUtil.closeCloseable(oos);
        }
        return true;
    }

    private void copyWrapper(HttpHeaderWrapper anotherWrapper){
        if(anotherWrapper==null)
            return;
        for(String key : anotherWrapper.keySet()){
            mWrapper.put(key,anotherWrapper.get(key));
        }
        // Keeps the stored version code current: a saved vcode of 120 on an app now at 125 becomes
        // "125", and a missing vcode stays absent.
        if(mWrapper.get("vcode")!=null&&Integer.valueOf(mWrapper.get("vcode"))!= CommonUtil.getVersionCode()){
            mWrapper.put("vcode",String.valueOf(CommonUtil.getVersionCode()));
        }
    }

    /**@function 读取该JID保存的请求头信息，读取失败时使用默认值
     * @param aJid 用户JID
     */
    public void initSecurity(String aJid) {
        File folder=init(aJid);
        if(folder==null){
            getDefaultWrapper();
            return;
        }
        File file=new File(folder,SECURITY_HEADER);
        if(!file.exists()){
            getDefaultWrapper();
            return;
        }
        ObjectInputStream ois=null;
        FileInputStream in=null;
        try{
            in=new FileInputStream(file);
            // Restricts deserialization to allowed classes; any other class in the stream throws
            // InvalidClassException, which the IOException branch turns into defaults.
            ois=new ObjectInputStream(in){
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if(!isHeaderClass(desc.getName()))
                        throw new InvalidClassException(desc.getName());
                    return super.resolveClass(desc);
                }
            };
            HttpHeaderWrapper tempWrapper=(HttpHeaderWrapper)ois.readObject();
            copyWrapper(tempWrapper);
        }catch(IOException ex){
            getDefaultWrapper();
        }catch(ClassNotFoundException e){
            getDefaultWrapper();
        }finally{
            CommonUtil.closeCloseable(ois);
            CommonUtil.closeCloseable(in);
        }
    }

    /**
     * Allows String, plus HttpHeaderWrapper and every class in its superclass chain up to Object.
     */
    private static boolean isHeaderClass(String name){
        if(String.class.getName().equals(name))
            return true;
        for(Class<?> c=HttpHeaderWrapper.class;c!=null;c=c.getSuperclass()){
            if(c.getName().equals(name))
                return true;
        }
        return false;
    }

    /**
     * Defaults are put over the existing entries, so a failed load resets these six keys while any
     * other keys already added stay.
     */
    private void getDefaultWrapper(){
        mWrapper.put("uid",CommonUtil.getUid(""));
        mWrapper.put("logincode","-1");
        mWrapper.put("hbtoken","");
        mWrapper.put("imei", PGUtil.getUUID(UiUtil.getContext()));
        mWrapper.put("os","android");
        mWrapper.put("vcode",""+ CommonUtil.getVersionCode());
    }

    private String mImei;

    public void setImei(String imei) {
        mImei = imei;
        add("imei",mImei);
    }

    /**
     * Returns only what setImei stored; the imei header written by the defaults is not reflected
     * here, so this is null until setImei runs.
     */
    public String getImei() {
        return mImei;
    }
}
