// Stand-in for the OpenIM UI sample's profile setup: the profile callback serves the OpenIM chat UI, which does not exist here, so none is set.
package com.taobao.openimui.sample;

public class UserProfileSampleHelper {

    public static void initProfileCallback() {
    }
}
