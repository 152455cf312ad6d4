/*
 * Stores UserExtras as "frameId.SEPARATOR.remark" in one column. Writing fills missing values with
 * placeholders, so the string always has two parts. Reading maps the remark placeholder back to an
 * unset remark.
 */
package com.lanberix.huabar.greenrobot.db;

import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;

import org.greenrobot.greendao.converter.PropertyConverter;

public class UserExtrasConverter implements PropertyConverter<UserExtras, String> {
    private final String SEPARATOR1 = ".SEPARATOR.";
    private final String DEFAULT_FRAME_ID = "0";
    private final String DEFAULT_REMARK = "[0]";

    @Override
    public UserExtras convertToEntityProperty(String s) {
        if (PGUtil.isStringNull(s)) {
            return null;
        } else {
            String[] str = s.split(SEPARATOR1);
            UserExtras extras = new UserExtras();
            extras.setFrameId(str[0]);
            // "[0]" marks a stored empty remark, so the remark is left unset in that case.
            if (!DEFAULT_REMARK.equals(str[1])) {
                extras.setUserRemark(str[1]);
            }
            return extras;
        }
    }

    @Override
    public String convertToDatabaseValue(UserExtras userExtras) {
        if (userExtras == null) {
            return "";
        } else {
            String frameId = userExtras.getFrameId();
            String userRemark = userExtras.getUserRemark();
            // The remark is run through FourBytesCheck.emoji2hbsign before storing. Reading does
            // not apply a reverse step here.
            userRemark = FourBytesCheck.emoji2hbsign(userRemark);
            frameId = PGUtil.isStringNull(frameId) ? DEFAULT_FRAME_ID : frameId;
            userRemark = PGUtil.isStringNull(userRemark) ? DEFAULT_REMARK : userRemark;
            // For example, a null frame id and a null remark give "0.SEPARATOR.[0]". Reading that
            // back sets frame id "0" and no remark.
            return frameId + SEPARATOR1 + userRemark;
        }
    }
}
