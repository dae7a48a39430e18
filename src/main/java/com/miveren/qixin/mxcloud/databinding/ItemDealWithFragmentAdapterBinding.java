/*
 * Declares typed access to the item_deal_with_fragment_adapter layout: one final field per view
 * with an id, plus two bindable variables, a BacklogBean and a ClickHandle, that feed those views.
 * Subclasses implement the two setters and decide how a change reaches the views; the getters only
 * return the stored fields. Every static inflate and bind method goes through ViewDataBinding with
 * this layout id, either inflating the layout or wrapping a view already inflated from it. When no
 * component is given, the default component from DataBindingUtil is used.
 */
package com.miveren.qixin.mxcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.backlog.ClickHandle;
import com.miveren.qixin.service.network.model.BacklogBean;

public abstract class ItemDealWithFragmentAdapterBinding extends ViewDataBinding {

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final SimpleDraweeView ivIcon;

  @NonNull
  public final TextView ivLevel;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LinearLayout linearlayout;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final TextView secretLevel;

  @NonNull
  public final TextView tvConsignerName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSecret;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Written only by subclass setters; getBackInfo returns it unchanged, including null.
   */
  @Bindable
  protected BacklogBean mBackInfo;

  @Bindable
  protected ClickHandle mClickListener;

  /**
   * Each view argument is stored in the field of the same name. Many arguments share the TextView
   * type, so a subclass that passes two of them in the wrong order still compiles but wires the
   * wrong views.
   */
  protected ItemDealWithFragmentAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, SimpleDraweeView ivIcon, TextView ivLevel, ConstraintLayout layout,
      LinearLayout linearlayout, View loading, TextView secretLevel, TextView tvConsignerName,
      TextView tvName, TextView tvSecret, TextView tvTime, TextView tvTitle, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.ivIcon = ivIcon;
    this.ivLevel = ivLevel;
    this.layout = layout;
    this.linearlayout = linearlayout;
    this.loading = loading;
    this.secretLevel = secretLevel;
    this.tvConsignerName = tvConsignerName;
    this.tvName = tvName;
    this.tvSecret = tvSecret;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  /**
   * Abstract so the subclass can mark the change and schedule a rebind as well as store the value.
   */
  public abstract void setBackInfo(@Nullable BacklogBean backInfo);

  @Nullable
  public BacklogBean getBackInfo() {
    return mBackInfo;
  }

  public abstract void setClickListener(@Nullable ClickHandle clickListener);

  @Nullable
  public ClickHandle getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemDealWithFragmentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDealWithFragmentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; either way the returned
    // binding wraps the inflated layout.
    return ViewDataBinding.<ItemDealWithFragmentAdapterBinding>inflateInternal(inflater, R.layout.item_deal_with_fragment_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDealWithFragmentAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDealWithFragmentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the layout's root gets no parent layout
    // params.
    return ViewDataBinding.<ItemDealWithFragmentAdapterBinding>inflateInternal(inflater, R.layout.item_deal_with_fragment_adapter, null, false, component);
  }

  public static ItemDealWithFragmentAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDealWithFragmentAdapterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that was already inflated from this layout; the layout id tells ViewDataBinding
    // which binding to produce for it.
    return (ItemDealWithFragmentAdapterBinding)bind(component, view, R.layout.item_deal_with_fragment_adapter);
  }
}
