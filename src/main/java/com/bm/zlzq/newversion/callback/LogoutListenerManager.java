/*
 * Holds at most one logout listener: setLogoutListener replaces any earlier one, and setCallBack
 * fires it if it is present. clearResource drops both the listener and the singleton, so the next
 * getInstance call builds a fresh manager with no listener.
 */
package com.bm.zlzq.newversion.callback;

public class LogoutListenerManager {
    private static LogoutListenerManager mLogoutManager = new LogoutListenerManager();
    private ILogoutListener mILogoutListener;
    private LogoutListenerManager() {
    }

    public static LogoutListenerManager getInstance() {
        if (mLogoutManager == null) {
            synchronized (IPayListenerManager.class) {
                if (mLogoutManager == null) {
                    mLogoutManager = new LogoutListenerManager();
                }
            }
        }
        return mLogoutManager;
    }

    public void setLogoutListener(ILogoutListener listener) {
        mILogoutListener = listener;
    }

    public void setCallBack() {
        if(mILogoutListener != null) {
            mILogoutListener.LogoutWithNoParams();
        }
    }

    /**
     * 置空所有变量，释放资源
     */
    public void clearResource() {
        mILogoutListener = null;
        // Callers still holding the old instance keep working, but getInstance now returns a
        // different object.
        mLogoutManager = null;
    }

    public interface ILogoutListener {
        void LogoutWithNoParams();
    }

}
