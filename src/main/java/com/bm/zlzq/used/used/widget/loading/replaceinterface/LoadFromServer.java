/*
 * Callback with one no-argument method for starting a server load.
 */
package com.bm.zlzq.used.used.widget.loading.replaceinterface;

public interface LoadFromServer {
	public void loadFromServer();
}
