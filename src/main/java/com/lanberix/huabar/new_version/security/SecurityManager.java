/*
 * Answers whether an account is official from a list cached in the "oa" file, and refreshes that
 * list when it reports that it needs updating. isOfficial and init load the list on first use and
 * start a sync if the device is online. The pending request is marked in requestingMap so no new
 * sync starts until endRequest clears it, and updateAccounts stores the fetched list and writes it
 * back.
 */
package com.lanberix.huabar.new_version.security;

import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.DataSyncUtil;
import com.lanberix.huabar.new_version.utils.SecurityFileUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SecurityManager {

    public static SecurityManager get(){
        return ClassHolder.sManager;
    }

    private static final class ClassHolder{
        private static SecurityManager sManager =new SecurityManager();
    }

    private SecurityManager(){
        requestingMap=new LinkedHashMap<>();
    }
    private final String ACCOUNTS="oa";
    private OfficialAccount officialAccount=null;
    private LinkedHashMap<String,Boolean> requestingMap=null;

    public void saveOfficialAccount(){
        SecurityFileUtil.writeObj(officialAccount,ACCOUNTS);
    }

    /**
     * Relies on officialAccount being loaded already; init always runs readAccounts first, and
     * isOfficial does so whenever it is null.
     */
    private void checkAccountsUpdate(){
        if(!CommonUtil.isNetConnected())
            return;
        if(officialAccount.needUpdate()&&requestingMap.get(ACCOUNTS)==null){
            DataSyncUtil dataSyncUtil=DataSyncUtil.get();
            dataSyncUtil.syncAdminAccount(ACCOUNTS);
            requestingMap.put(ACCOUNTS,true);
        }
    }

    private void readAccounts(){
        officialAccount=(OfficialAccount)SecurityFileUtil.readObj(ACCOUNTS);
        if(officialAccount==null){
            officialAccount=new OfficialAccount();
        }
    }

    /**
     * Needs init or isOfficial to have loaded officialAccount first.
     */
    public void updateAccounts(ArrayList<String> aAccounts){
        officialAccount.update(aAccounts);
        saveOfficialAccount();
    }

    public void endRequest(String aOnRequest){
        requestingMap.remove(aOnRequest);
    }

    public boolean isOfficial(String account){
        if(officialAccount==null)
            readAccounts();
        checkAccountsUpdate();
        return officialAccount.isOfficial(account);
    }

    public void init() {
        readAccounts();
        checkAccountsUpdate();
    }
}
