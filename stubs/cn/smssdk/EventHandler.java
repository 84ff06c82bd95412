// Stand-in for cn.smssdk.EventHandler (SMS verification SDK): receives the result of each SMSSDK request.
package cn.smssdk;

public class EventHandler {
    /**
     * event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR; data: on error a Throwable whose message
     * is JSON {"status":code,"detail":description}.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
