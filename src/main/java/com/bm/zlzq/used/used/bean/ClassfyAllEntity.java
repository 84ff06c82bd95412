package com.bm.zlzq.used.used.bean;

import java.util.ArrayList;

/**
 * A top-level category that carries its child categories in list.
 */
public class ClassfyAllEntity extends BaseModle {

	public String described;
	public ArrayList<LittleEntity> list;
	public String id;
	public String image;
	public String name;
	public String parentid;

	/**
	 * A child category has the same fields but no list, so the tree is only two levels deep.
	 */
	public static class LittleEntity extends BaseModle {
		public String described;
		public String id;
		public String image;
		public String name;
		public String parentid;
	}

}
