package com.bm.zlzq;

import android.support.v4.app.Fragment;

/**
 * fragment 的基类
 */
public class BaseFragment extends Fragment {

    /**
     * 按条件刷新数据（品牌商品页的出租/出售切换），子类按需重写
     */
    public void refreshData(int flag) {
    }
}
