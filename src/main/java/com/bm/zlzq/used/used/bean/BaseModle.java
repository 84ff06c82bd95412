/*
 * Selection state that the list-item subclasses inherit.
 */
package com.bm.zlzq.used.used.bean;

import java.io.Serializable;

public class BaseModle implements Serializable{

	public int checkPosition;// 被点击的位置
	public boolean isChecked;//是否被选中
}
