/*
 * Has no fields, so a serialized instance carries only its class identity.
 */
package com.bm.zlzq.newversion.bean;

import java.io.Serializable;

public class InfoBean implements Serializable {
}
