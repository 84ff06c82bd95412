/*
 * Callback invoked with the position of a clicked banner item.
 */
package com.bm.zlzq.newversion.widget.banner.listener;

public interface OnBannerListener {
    /**
     * banner的点击回调
     * @param position
     */
    public  void OnBannerClick(int position);
}
