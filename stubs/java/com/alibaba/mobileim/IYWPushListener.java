// Stand-in for the Alibaba OpenIM (mobileim) SDK: told about one-to-one and group messages.
package com.alibaba.mobileim;

public interface IYWPushListener extends IYWP2PPushListener, IYWTribePushListener {
}
