// Stand-in for cn.smssdk.SMSSDK (SMS verification-code service): getVerificationCode makes a random 4-digit code for
// the phone (valid 10 minutes, a new request replaces it; there is no SMS gateway here, so a test reads it with
// lastCode(phone)); submitVerificationCode checks it and uses it up. Results reach every registered
// EventHandler, on the calling thread.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final long VALID_MS = 10 * 60 * 1000;
    private static final List<EventHandler> sHandlers = new ArrayList<>();
    private static final Map<String, String> sCodes = new HashMap<>();
    private static final Map<String, Long> sIssued = new HashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !sHandlers.contains(handler)) sHandlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        sHandlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        if (!validPhone(country, phone)) {
            error(EVENT_GET_VERIFICATION_CODE, 603, "请填写正确的手机号码");
            return;
        }
        synchronized (SMSSDK.class) {
            sCodes.put(country + phone, String.format("%04d", sRandom.nextInt(10000)));
            sIssued.put(country + phone, System.currentTimeMillis());
        }
        send(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String expected;
        synchronized (SMSSDK.class) {
            expected = sCodes.get(country + phone);
            Long issued = sIssued.get(country + phone);
            if (expected != null && System.currentTimeMillis() - issued > VALID_MS) {
                sCodes.remove(country + phone);
                expected = null;
            }
            if (expected != null && expected.equals(code)) sCodes.remove(country + phone);
        }
        if (!validPhone(country, phone)) error(EVENT_SUBMIT_VERIFICATION_CODE, 603, "请填写正确的手机号码");
        else if (code == null || code.isEmpty()) error(EVENT_SUBMIT_VERIFICATION_CODE, 466, "请填写验证码");
        else if (expected == null || !expected.equals(code)) error(EVENT_SUBMIT_VERIFICATION_CODE, 468, "验证码错误");
        else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            send(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        }
    }

    /** Test hook: the code last sent to the (country 86) phone and not yet used, or null. */
    public static synchronized String lastCode(String phone) {
        return sCodes.get("86" + phone);
    }

    private static boolean validPhone(String country, String phone) {
        return phone != null && ("86".equals(country) ? phone.matches("1\\d{10}") : phone.matches("\\d{5,15}"));
    }

    private static void error(int event, int status, String detail) {
        send(event, RESULT_ERROR, new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}"));
    }

    private static void send(int event, int result, Object data) {
        List<EventHandler> handlers;
        synchronized (SMSSDK.class) {
            handlers = new ArrayList<>(sHandlers);
        }
        // Handlers run on the caller's thread before the request method returns; the real SMSSDK
        // calls afterEvent later from a background thread.
        for (EventHandler h : handlers) h.afterEvent(event, result, data);
    }
}
