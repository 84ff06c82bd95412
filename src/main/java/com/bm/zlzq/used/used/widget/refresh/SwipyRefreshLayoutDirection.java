/*
 * Refresh directions with integer codes, so a stored int can be mapped back.
 */
package com.bm.zlzq.used.used.widget.refresh;

public enum SwipyRefreshLayoutDirection {
	TOP(0), BOTTOM(1), BOTH(2);
	
	private int mValue;

	SwipyRefreshLayoutDirection(int value) {
		 this.mValue = value;
	}
	
	public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection loadMoreDirection : SwipyRefreshLayoutDirection.values()) {
            if (loadMoreDirection.mValue == value) {
                return loadMoreDirection;
            }
        }
        // Unknown codes, such as 5, fall back to BOTH.
        return BOTH;
    }
}
