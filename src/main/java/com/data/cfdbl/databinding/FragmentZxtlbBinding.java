/*
 * Holds typed, final references to the views of the fragment_zxtlb layout: three LinearLayouts,
 * eight buttons, one label, two auto-complete text fields and the NestedScrollView at the root.
 * Instances come only from the static inflate and bind methods. Each passes
 * R.layout.fragment_zxtlb and a binding component, by default
 * DataBindingUtil.getDefaultComponent(), to the data binding library. A subclass such as
 * FragmentZxtlbBindingImpl fills every field once in its constructor, and the fields cannot be
 * reassigned afterwards.
 */
package com.data.cfdbl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.data.cfdbl.R;

public abstract class FragmentZxtlbBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout TableCxwl;

  @NonNull
  public final LinearLayout TableTl;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnCx;

  @NonNull
  public final Button btnMinus;

  @NonNull
  public final Button btnSc;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnTj;

  @NonNull
  public final Button btnTl;

  @NonNull
  public final TextView lblWlms;

  @NonNull
  public final LinearLayout rootViewLl;

  @NonNull
  public final NestedScrollView scrollViewRoot;

  @NonNull
  public final AppCompatAutoCompleteTextView txtTlsl;

  @NonNull
  public final AppCompatAutoCompleteTextView txtWlbm;

  /**
   * Subclasses pass each view already cast, in exactly this order. With eight Button parameters, a
   * swap would compile but attach the wrong view to each field. _localFieldCount is the number of
   * observable fields the binding tracks.
   */
  protected FragmentZxtlbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout TableCxwl, LinearLayout TableTl, Button btnAdd, Button btnClose, Button btnCx,
      Button btnMinus, Button btnSc, Button btnScan, Button btnTj, Button btnTl, TextView lblWlms,
      LinearLayout rootViewLl, NestedScrollView scrollViewRoot, AppCompatAutoCompleteTextView txtTlsl,
      AppCompatAutoCompleteTextView txtWlbm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TableCxwl = TableCxwl;
    this.TableTl = TableTl;
    this.btnAdd = btnAdd;
    this.btnClose = btnClose;
    this.btnCx = btnCx;
    this.btnMinus = btnMinus;
    this.btnSc = btnSc;
    this.btnScan = btnScan;
    this.btnTj = btnTj;
    this.btnTl = btnTl;
    this.lblWlms = lblWlms;
    this.rootViewLl = rootViewLl;
    this.scrollViewRoot = scrollViewRoot;
    this.txtTlsl = txtTlsl;
    this.txtWlbm = txtWlbm;
  }

  /**
   * Uses the default component. A parent with attachToRoot false supplies layout params without
   * the root view being added to it.
   */
  @NonNull
  public static FragmentZxtlbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every path that takes a parent ends here and hands the layout id to inflateInternal, which
   * inflates fragment_zxtlb and returns its binding.
   */
  @NonNull
  @Deprecated
  public static FragmentZxtlbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentZxtlbBinding>inflateInternal(inflater, R.layout.fragment_zxtlb, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root view has no container layout
   * params until it is added somewhere.
   */
  @NonNull
  public static FragmentZxtlbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZxtlbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same call as the four-argument variant, with the parent fixed to null and no attaching.
    return ViewDataBinding.<FragmentZxtlbBinding>inflateInternal(inflater, R.layout.fragment_zxtlb, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_zxtlb, using the default component.
   */
  public static FragmentZxtlbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZxtlbBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout id to ViewDataBinding.bind and casts the result to this type.
    return (FragmentZxtlbBinding)bind(component, view, R.layout.fragment_zxtlb);
  }
}
