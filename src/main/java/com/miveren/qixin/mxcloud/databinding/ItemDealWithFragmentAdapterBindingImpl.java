/*
 * Copies fields of a BacklogBean into the row's views and forwards row taps to a ClickHandle. Each
 * setter stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears the flags under the object's lock and updates only the views those bits cover.
 * Taps go through a single listener, mCallback1, attached to the root layout. Its handler reads
 * the current listener and item at click time, so replacing either needs no view update.
 */
package com.miveren.qixin.mxcloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miveren.qixin.mxcloud.R;

public class ItemDealWithFragmentAdapterBindingImpl extends ItemDealWithFragmentAdapterBinding implements com.miveren.qixin.mxcloud.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression get the fixed slots 8 to 12 in the bindings
     * array; slots 0 to 7 hold the views that have expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linearlayout, 8);
        sViewsWithIds.put(R.id.tv_secret, 9);
        sViewsWithIds.put(R.id.secretLevel, 10);
        sViewsWithIds.put(R.id.barrier, 11);
        sViewsWithIds.put(R.id.loading, 12);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemDealWithFragmentAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 13-slot array, one slot per index 0 to 12, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemDealWithFragmentAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot its view was mapped to; for example, slot 0 is the root
        // ConstraintLayout and slot 2 is tvTitle. The local field count is 0, so no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on the eight views in slots 0 to 7 once mapping has located them.
        this.ivIcon.setTag(null);
        this.ivLevel.setTag(null);
        this.layout.setTag(null);
        this.tvConsignerName.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        this.tvType.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.miveren.qixin.mxcloud.generated.callback.OnClickListener(this, 1);
        // Makes the first executeBindings attach the click listener and read the item, which is
        // still null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x4 alone already matches both the 0x6 view block and
                // the 0x4 listener block.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter call until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 routes to setClickListener and id 1 to setBackInfo; any other id returns
        // false and changes nothing. A value of the wrong type fails with a ClassCastException in
        // the cast.
        if (2 == variableId) {
            setClickListener((com.miveren.qixin.mxcloud.backlog.ClickHandle) variable);
        }
        else if (1 == variableId) {
            setBackInfo((com.miveren.qixin.service.network.model.BacklogBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.miveren.qixin.mxcloud.backlog.ClickHandle ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 falls outside both masks in executeBindings, so a new listener causes no
            // view work; the tap handler reads mClickListener directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setBackInfo(@Nullable com.miveren.qixin.service.network.model.BacklogBean BackInfo) {
        this.mBackInfo = BackInfo;
        synchronized(this) {
            // 0x2 is inside the 0x6 mask, so the next executeBindings reloads every text and image
            // from the item.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases exist because the binding tracks no observable fields, so no field change ever
        // requests a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during
            // binding sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String backInfoGetSendTime = null;
        java.lang.String backInfoOthers = null;
        com.miveren.qixin.mxcloud.backlog.ClickHandle clickListener = mClickListener;
        com.miveren.qixin.service.network.model.BacklogBean backInfo = mBackInfo;
        java.lang.String backInfoGetFlowName = null;
        java.lang.String backInfoCurrentName = null;
        java.lang.String backInfoInstancename = null;
        java.lang.String backInfoFlowTypeId = null;

        // Example: after only setBackInfo, dirtyFlags is 0x2; 0x2 & 0x6 is nonzero, so the views
        // update, while 0x2 & 0x4 is zero, so the listener is not set again. A null backInfo
        // leaves all six strings null, and those nulls are passed to the adapters.
        if ((dirtyFlags & 0x6L) != 0) {



                if (backInfo != null) {
                    // read backInfo.sendTime
                    backInfoGetSendTime = backInfo.getSend_time();
                    // read backInfo.others
                    backInfoOthers = backInfo.getOthers();
                    // read backInfo.flowName
                    backInfoGetFlowName = backInfo.getFlow_name();
                    // read backInfo.currentName
                    backInfoCurrentName = backInfo.getCurrent_name();
                    // read backInfo.instancename
                    backInfoInstancename = backInfo.getInstance_name();
                    // read backInfo.flowTypeId
                    backInfoFlowTypeId = backInfo.getFlow_type_id();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.miveren.qixin.mxcloud.backlog.BackLogBindingAdapter.loadImgWithType(this.ivIcon, backInfoFlowTypeId);
            // The same others value feeds both the ivLevel image and the consigner text below.
            com.miveren.qixin.mxcloud.backlog.BackLogBindingAdapter.loadImgWithType(this.ivLevel, backInfoOthers);
            com.miveren.qixin.mxcloud.backlog.BackLogBindingAdapter.consigner(this.tvConsignerName, backInfoOthers);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, backInfoCurrentName);
            com.miveren.qixin.mxcloud.backlog.BackLogBindingAdapter.handleTime(this.tvTime, backInfoGetSendTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, backInfoInstancename);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvType, backInfoGetFlowName);
        }
        // Runs only after invalidateAll, because setters never set 0x4; once attached, the
        // listener stays on the layout.
        if ((dirtyFlags & 0x4L) != 0) {

            this.layout.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.miveren.qixin.mxcloud.backlog.ClickHandle clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // Reads both fields once, so the null check and the call use the same listener.
        com.miveren.qixin.service.network.model.BacklogBean backInfo = mBackInfo;



        // With no listener set, the tap does nothing; backInfo is passed as is, even when null.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



            clickListener.backLogItemClick(callbackArg_0, backInfo);
        }
    }
}
