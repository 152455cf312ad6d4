// Stand-in for the old Qiniu upload SDK's extra upload parameters.
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra {
    public HashMap<String, String> params = new HashMap<String, String>();
    public String mimeType;
}
