// Stand-in for the Alibaba OpenIM (mobileim) SDK: the body of a custom (app-defined) message.
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {
}
