// Stand-in for the OpenIM UI sample's customisation setup: the customisers are bound to the OpenIM chat UI, which does not exist here, so nothing is bound.
package com.taobao.openimui.sample;

public class CustomSampleHelper {

    public static void initCustom() {
    }
}
