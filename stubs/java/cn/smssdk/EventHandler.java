// Stand-in for the SMSSDK (MobTech) event handler.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
