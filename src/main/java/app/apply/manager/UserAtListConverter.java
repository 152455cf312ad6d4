/*
 * Stores a list of UserAt entries in one string column. Each entry's nickname, jid and location
 * are joined with ".SEPARATOR.", and entries are joined with ":SEPARATOR:". Reading splits the
 * string back into those three fields per entry. A blank string reads as null, and a null or empty
 * list is written as "".
 */
package app.apply.manager;

import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.at.UserAt;

import java.util.ArrayList;

import org.greenrobot.greendao.converter.PropertyConverter;

public class UserAtListConverter implements PropertyConverter<ArrayList<UserAt>, String> {

    public final String valueSeparator = ".SEPARATOR.";
    public final String entrySeparator = ":SEPARATOR:";

    @Override
    public ArrayList<UserAt> convertToEntityProperty(String databaseValue) {
        if (AppHelper.isBlank(databaseValue)) {
            return null;
        }
        String[] entries = databaseValue.split(entrySeparator);
        if (entries == null || entries.length <= 0) {
            return null;
        }
        ArrayList<UserAt> userAts = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            String[] values = entries[i].split(valueSeparator);
            UserAt userAt = new UserAt();
            userAt.setNickName(values[0]);
            userAt.setJid(values[1]);
            // A location text that does not parse is read with -1 passed as the fallback.
            userAt.setLocation(AppUtils.parseIntOrDefault(values[2], -1));
            userAts.add(userAt);
        }
        return userAts;
    }

    @Override
    public String convertToDatabaseValue(ArrayList<UserAt> entityProperty) {
        if (AppHelper.isListEmpty(entityProperty)) {
            return "";
        }
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < entityProperty.size(); i++) {
            UserAt userAt = entityProperty.get(i);
            sBuilder.append(userAt.getNickname()).append(valueSeparator);
            sBuilder.append(userAt.getJid()).append(valueSeparator);
            sBuilder.append(userAt.getLocation()).append(entrySeparator);
        }
        // Every entry is written with a trailing entry separator and the last one is cut here; two
        // entries give "a.SEPARATOR.j1.SEPARATOR.0:SEPARATOR:b.SEPARATOR.j2.SEPARATOR.3".
        return sBuilder.toString().subSequence(0, sBuilder.lastIndexOf(entrySeparator)).toString();
    }
}
