/*
 * Abstract data binding for the fragment_bla layout. It holds typed references to seven views: a
 * root LinearLayout, a label, an autocomplete input and four buttons. Its static factories inflate
 * or bind the layout, and each one ends in ViewDataBinding with R.layout.fragment_bla. The library
 * then creates the concrete subclass, which fills these final fields through the protected
 * constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.data.cfdbl.R;

public abstract class FragmentBlaBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnCx;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final TextView lblCK;

  @NonNull
  public final LinearLayout rootViewLl;

  @NonNull
  public final AppCompatAutoCompleteTextView txtBlr;

  /**
   * Called by the concrete binding with views already found in the inflated tree; the arguments
   * arrive in field declaration order, not in layout order.
   */
  protected FragmentBlaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, Button btnCx, Button btnOk, Button btnScan, TextView lblCK,
      LinearLayout rootViewLl, AppCompatAutoCompleteTextView txtBlr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnCx = btnCx;
    this.btnOk = btnOk;
    this.btnScan = btnScan;
    this.lblCK = lblCK;
    this.rootViewLl = rootViewLl;
    this.txtBlr = txtBlr;
  }

  @NonNull
  public static FragmentBlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set on DataBindingUtil, if one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_bla, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentBlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the data binding library which concrete binding to create for the
    // inflated view.
    return ViewDataBinding.<FragmentBlaBinding>inflateInternal(inflater, R.layout.fragment_bla, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBlaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root is null and attachToRoot is false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_bla, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentBlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBlaBinding>inflateInternal(inflater, R.layout.fragment_bla, null, false, component);
  }

  public static FragmentBlaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentBlaBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_bla; the cast holds because the layout id
    // selects this binding's subclass.
    return (FragmentBlaBinding)bind(component, view, R.layout.fragment_bla);
  }
}
