/*
 * Callback for a banner item click, given that item's position; marked deprecated.
 */
package com.bm.zlzq.newversion.widget.banner.listener;

@Deprecated
public interface OnBannerClickListener {

    /**
     * banner的点击回调
     * @param position
     */
    public  void OnBannerClick(int position);
}
