/*
 * Declares only constants, five type strings and four int status codes from 0 to 3, and no
 * methods.
 */
package com.lanberix.huabar.new_version.model;

/**
 * 任务数据实体类
 */
public interface Task {

    public final static String TYPE_POST = "post";

    public final static String TYPE_SHARE = "share";

    public final static String TYPE_PRAISE = "praise";

    public final static String TYPE_NOTE = "note";

    public final static String TYPE_VIDEO = "video";

    public final static int STATUS_NO = 0;

    public final static int STATUS_YES = 1;

    public final static int STATUS_ALREADY = 2;

    public final static int STATUS_GETTING = 3;

}
