package com.bm.zlzq.newversion.widget.timepicker.model;

/**
 * 选择器数据类型接口，实现此接口表示该model数据用来做pickerview的展示数据。
 */
public interface IPickerViewData {
    /**
     * 获取pickerview所展示的文本内容
     */
    String getPickerViewText();
}
