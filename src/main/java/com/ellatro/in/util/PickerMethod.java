package com.ellatro.in.util;

/**
 * 选择回调：SharePopupWindow 选中分享目标后把位置和分享内容交给调用方
 */
public interface PickerMethod {

    /**
     * @param position 选中项的位置
     * @param type     类型，SharePopupWindow 固定传 0
     * @param content  要分享的文本
     */
    void loadData(int position, int type, String content);
}
