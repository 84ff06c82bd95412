/*
 * A flat category record that also carries its parent's name.
 */
package com.bm.zlzq.used.used.bean;

import java.io.Serializable;

public class ClassfyEntity extends BaseModle implements Serializable {

	public String create_time;
	public String described;
	public String id;
	public String image;
	public String name;
	public String parentid;
	public String parent_name;
	/**
	 * This flag is separate from the inherited isChecked.
	 */
	public boolean isCheck;

}
