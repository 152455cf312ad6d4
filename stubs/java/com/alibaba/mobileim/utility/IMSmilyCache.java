// Stand-in for the Alibaba OpenIM (mobileim) SDK: the emoticon cache handed to notification customisers.
package com.alibaba.mobileim.utility;

public class IMSmilyCache {
}
