// Stand-in for the 1.0-style com.yanzhenjie.recyclerview.swipe API (SwipeRecyclerView library):
// the handle a menu-item click gets to close the row's open menu.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
