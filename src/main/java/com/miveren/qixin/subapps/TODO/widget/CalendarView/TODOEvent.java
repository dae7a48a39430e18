package com.miveren.qixin.subapps.TODO.widget.CalendarView;

/**
 * 待办数据变化事件
 */
public class TODOEvent {
}
