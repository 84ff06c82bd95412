/*
 * A singleton that passes each payment result on to every registered IPayCallBack. setPayCallBack
 * ignores a callback that is already in the list. payCallBackResult calls the callbacks in order
 * and drops each one when flag is 0 or the result string equals 9000, so those callbacks must
 * register again to hear the next payment. removeSingleExample lets a caller leave the list early.
 */
package com.bm.zlzq.newversion.callback;

import java.util.ArrayList;

public class IPayListenerManager {

    private static IPayListenerManager mIWChatPayManager = new IPayListenerManager();
    private static ArrayList<IPayCallBack> mList;

    private IPayListenerManager() {
    }

    public static IPayListenerManager getInstance() {
        if (mIWChatPayManager == null) {
            synchronized (IPayListenerManager.class) {
                if (mIWChatPayManager == null) {
                    mIWChatPayManager = new IPayListenerManager();
                }
            }
        }
        return mIWChatPayManager;
    }

    public void setPayCallBack(IPayCallBack callBack) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (!mList.contains(callBack)) {
            mList.add(callBack);
        }
    }

    public void payCallBackResult(int flag, String alipayResult) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            IPayCallBack bean = mList.get(i);
            bean.payResult(flag, alipayResult);
            if (flag == 0 || alipayResult.equals("9000")) {
                mList.remove(bean);
                size--;
                // After a removal, the next callback shifts into slot i; stepping i and size back
                // keeps it from being skipped.
                i--;
            }

        }
    }

    public void removeSingleExample(IPayCallBack o) {
        if (mList != null && mList.contains(o)) {
            mList.remove(o);
        }
    }


}
