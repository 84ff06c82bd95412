/*
 * Callback interface with one no-argument method, onFouce, returning nothing.
 */
package com.bm.zlzq.newversion.widget.videorecord.lisenter;

public interface FirstFoucsLisenter {
    void onFouce();
}
