/*
 * Packs a list of UserAt into one string column and back for greenDAO. Each entry is nickname, jid
 * and location joined by SEPARATOR1, and entries are joined by SEPARATOR2. Reading splits on
 * SEPARATOR2 first, then on SEPARATOR1 within each entry. A list that PGUtil.isListNull rejects is
 * written as an empty string.
 */
package com.lanberix.huabar.greenrobot.db;

import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

import org.greenrobot.greendao.converter.PropertyConverter;

public class UserAtConverter implements PropertyConverter<ArrayList<UserAt>, String> {

    private final String SEPARATOR1 = ".SEPARATOR.";
    private final String SEPARATOR2 = ":SEPARATOR:";

    @Override
    public ArrayList<UserAt> convertToEntityProperty(String databaseValue) {
        if (PGUtil.isStringNull(databaseValue)) {
            return null;
        }
        String[] ART= databaseValue.split( SEPARATOR2);
        if (ART != null && ART.length > 0) {
            ArrayList<UserAt> records = new ArrayList<>();
            for(int i = 0; i< ART.length; i++){
                String str = ART[i];
                String[] temp=str.split(SEPARATOR1);
                UserAt user_at = new UserAt();
                user_at.setNickName(temp[0]);
                user_at.setJid(temp[1]);
                // Uses -1 as the fallback passed to parseInt when the third part is not a number.
                user_at.setLocation(CommonUtil.parseInt(temp[2], -1));
                records.add(user_at);
            }
            return records;
        } else {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(ArrayList<UserAt> entityProperty) {
        if (PGUtil.isListNull(entityProperty)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entityProperty.size(); i++) {
            UserAt user_at = entityProperty.get(i);
            // For example, nickname "a", jid "b" and location 2 give "a.SEPARATOR.b.SEPARATOR.2".
            String s = user_at.getNickname() + SEPARATOR1 + user_at.getJid() + SEPARATOR1 + user_at.getLocation();
            sb.append(s);
            sb.append(SEPARATOR2);
        }
        // Cuts the trailing SEPARATOR2 added after the last entry. Two entries x and y become
        // "x:SEPARATOR:y".
        return sb.toString().subSequence(0, sb.lastIndexOf(SEPARATOR2)).toString();
    }
}
