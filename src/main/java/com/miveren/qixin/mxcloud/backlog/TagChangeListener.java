/*
 * One-method callback taking an item position and a boolean animation direction.
 */
package com.miveren.qixin.mxcloud.backlog;

public interface TagChangeListener {
    public void onTagAnim(int postion,boolean animUp);
}
