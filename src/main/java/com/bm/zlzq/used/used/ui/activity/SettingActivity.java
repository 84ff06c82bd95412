/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package com.bm.zlzq.used.used.ui.activity;

public class SettingActivity {
}
