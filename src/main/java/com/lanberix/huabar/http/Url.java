/*
 * Holds only constants: string tags for two URL schemes and a set of type names that other code
 * shares.
 */
package com.lanberix.huabar.http;

/**
 * URL池
 */
public interface Url {
    String TYPE_HTTP = "http";
    String TYPE_HTTPS = "https";
    String TYPE_COURSE = "course";
    String TYPE_COURSE_3D = "course3D";
    String TYPE_USER_EXAM = "userExam";
    String TYPE_NOTE_MARK = "noteMark";
    String TYPE_3D_MODEL_SHOP = "modelShop3D";
    String TYPE_3D_PAYMENT = "payFor3D";
    String TYPE_3D_FORMAL = "formal3D";
    String TYPE_3D_PREVIEW = "preview3D";
    String TYPE_3D_SHARE = "share3D";
}
