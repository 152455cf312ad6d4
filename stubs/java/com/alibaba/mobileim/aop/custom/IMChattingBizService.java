// Stand-in for the Alibaba OpenIM (mobileim) SDK: chat-page services handed to the chat page customiser.
package com.alibaba.mobileim.aop.custom;

public interface IMChattingBizService {
}
