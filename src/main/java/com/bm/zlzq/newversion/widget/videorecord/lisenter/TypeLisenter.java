/*
 * Two no-argument callbacks that report a cancel or a confirm choice.
 */
package com.bm.zlzq.newversion.widget.videorecord.lisenter;

public interface TypeLisenter {
    void cancel();
    void confirm();
}
