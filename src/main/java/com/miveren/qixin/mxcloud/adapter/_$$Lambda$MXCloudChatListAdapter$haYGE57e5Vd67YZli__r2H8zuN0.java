package com.miveren.qixin.mxcloud.adapter;

import android.view.View;

/**
 * Long-click listener that holds the adapter and ten values fixed at construction. It forwards
 * them, with the clicked view, to _lambda$convert$4$MXCloudChatListAdapter, whose result tells
 * Android whether the long click was consumed.
 */
public final class _$$Lambda$MXCloudChatListAdapter$haYGE57e5Vd67YZli__r2H8zuN0 implements View.OnLongClickListener {
    private final MXCloudChatListAdapter f$0;
    private final String f$1;
    private final String f$2;
    private final String f$3;
    private final int f$4;
    private final String f$5;
    private final int f$6;
    private final int f$7;
    private final int f$8;
    private final int f$9;
    private final long f$10;

    public _$$Lambda$MXCloudChatListAdapter$haYGE57e5Vd67YZli__r2H8zuN0(MXCloudChatListAdapter mXCloudChatListAdapter, String str, String str2, String str3, int i, String str4, int i2, int i3, int i4, int i5, long j) {
        this.f$0 = mXCloudChatListAdapter;
        this.f$1 = str;
        this.f$2 = str2;
        this.f$3 = str3;
        this.f$4 = i;
        this.f$5 = str4;
        this.f$6 = i2;
        this.f$7 = i3;
        this.f$8 = i4;
        this.f$9 = i5;
        this.f$10 = j;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.f$0._lambda$convert$4$MXCloudChatListAdapter(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, view);
    }
}
