/*
 * A single logout callback that takes no arguments.
 */
package com.bm.zlzq.newversion.callback;

public interface ILogout {
    void LogoutWithNoParams();
}
