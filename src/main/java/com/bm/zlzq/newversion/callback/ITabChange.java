/*
 * Signals that a tab changed, without carrying any details.
 */
package com.bm.zlzq.newversion.callback;

public interface ITabChange {
    void onTabChange();
}
