// Stand-in for the OpenIM UI sample's chat page operations: only the order state of the open chat that the chat page customiser shares.
package com.taobao.openimui.sample;

public class ChattingOperationCustomSample {

    public static String sConversationId;
    public static String sOrderId = "";
    public static String sOrderStatus = "";
    public static String sCashPledge = "0";
    public static String sRemuneration = "0";
    public static String sPainterJid;
    public static String sFinalImageUrl;
    public static boolean isDealNote;
}
