/*
 * Assembles a signed authorization string when run. It decodes two Base64 constants as UTF-8 text
 * and builds a parameter map from them with the current time. It then turns that map into a
 * parameter string, signs the same map with a third decoded constant, and joins the string and the
 * signature. Nothing is returned or stored, and the run ends by clearing the Activity reference.
 */
package com.lanberix.huabar.new_version.security;

import android.app.Activity;

import com.lanberix.huabar.new_version.utils.payment.Base64;
import com.lanberix.huabar.new_version.utils.payment.OrderInfoUtil2_0;

import java.nio.charset.Charset;
import java.util.Map;

public class AuthRunnable implements Runnable {
    private Activity mActivity;
    private ALiPay aLiPay;

    public AuthRunnable(Activity mActivity, ALiPay aLiPay) {
        this.mActivity = mActivity;
        this.aLiPay = aLiPay;
    }

    @Override
    public void run() {
        // The timestamp is the current time in milliseconds as a decimal string, so each run
        // yields a different map and signature; the trailing false is passed again to getSign
        // below.
        Map authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(
                new String(Base64.decode("MjA4ODAxMTUxMjAxMzIwNA=="), Charset.forName("UTF-8")),
                new String(Base64.decode("MjAxNzEyMTEwMDU2MjAxMA=="), Charset.forName("UTF-8")),
                System.currentTimeMillis() + "", false);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);
        String privateKey = new String(Base64.decode("TUlJE3u6CBIIVAjQR5YHMCRGVL6RUi1HG612wOIhIKhnnGlSkyGEDdGCXtOvBT0HBDzavMUaHFV6G4jv" +
                "Ny9zUHdkMHB5Q2R4Z1JqTGNhTXMwWUFHV3dVZ1dXVTR4NUlONXY4anJYUUtKRVA0cVRzQ21l" +
                "dnhaTldVZXE1ZjlIdkQrM05UQVhaK2FPRkttQjVCL3NiT2V5bnhnM3JqZHZyME9ERUZ1cHpu" +
                "TWVLL0NuckFLdW5vR0xKbzd3SURBUUFCQW9HQUZvNFdtcHpidmN3M0p2alVxcFFad2xUN01B" +
                "V0ppaGZrWStEMnRLZjZQUFBWWWE5RmRXNEI1Vm1sWnU4M2dTc0xOS1A4dkRhSk1SQklnK0lS" +
                "YUxDOENjcmRESXpTR2hFaGNKQ29QUlhrYkx5RFlEOURYcWFjdXJWUHJUWXdZSXBwNUp4WVdt" +
                "RkRpbE5uTUF0cTRrUnFxRUJSRU51VG1XMVRsMUdXWm9rRk44RUNRUURwV3dtczlNMlhHTjIr" +
                "QWkyQzd5MC9WblpaMC9Oa2t3My8zWjU2Vm00SnRZMFhYRk9NZ1BNVXVrcll4eVVKei92MGZR" +
                "Q1h3SFpSdnZBMFROdU1pMVNoQWtFQTRKSkUyNTJndW5FMmk5VnN2SVB1S2pkT0Zwd2VYenoz" +
                "TC9SMjdXTVlCRmZMaktqaXYrL2dsWHU3Y2l4Z0ltWWVudWM5K0FmTkdrTUtHVG1IekxoRGp3" +
                "SkFSY0RteFlKdnFnak96NnRLKzJhUE9lMllkd1Y2TGNnZldTcGY0dVhQQXF2NFB0RmtVQTJE" +
                "bStDTDJ2eThQNUNpR2RUN3htRExmV2Y3MlVaWUlrekx3UUpBRDRKS2V4aEJ0MTZHTTlZRGNt" +
                "bHlFenhLaWtreDE4WHdGRUcvek5raEdYdXV0UUljMXNDTU5BYWRoVjhITEpqODJHQ0Q2Uk13" +
                "MlBWMFJ4V3dDVFZZaFFKQUwwTUJ5VnRqb2FYRkdCTE81bHVBUnZlZGQyTFRhdkJ6RU5Xd01C" +
                "aXp2VllUdEFsWTV6ek42YjE5a2IvWDJnWkV3TDVVcVhMb0dGYUxOZmd1TlJWQ1dRPT0="), Charset.forName("UTF-8"));
        // Signs the map rather than the string built from it, so both must come from the same
        // authInfoMap for the signature to match the parameters.
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, false);
        String authInfo = info + "&" + sign;
        mActivity = null;
    }
}
