/*
 * Abstract data binding for the fragment_cx layout. It holds nine views: a NestedScrollView, a
 * LinearLayout, a LinearLayout container named TableBlcx, two autocomplete text fields and four
 * buttons. The fields are final and are filled once through the protected constructor by the
 * concrete binding that the library creates for R.layout.fragment_cx. The static inflate and bind
 * overloads differ only in whether a parent and a binding component are supplied. The short forms
 * fill in the default component and delegate to the longer ones.
 */
package com.data.cfdbl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.data.cfdbl.R;

public abstract class FragmentCxBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout TableBlcx;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnCx;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final LinearLayout rootViewLl;

  @NonNull
  public final NestedScrollView scrollViewRoot;

  @NonNull
  public final AppCompatAutoCompleteTextView txtBlr;

  @NonNull
  public final AppCompatAutoCompleteTextView txtWlbm;

  /**
   * Parameters arrive in field declaration order, and each is stored once in its final field.
   */
  protected FragmentCxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout TableBlcx, Button btnClose, Button btnCx, Button btnOk, Button btnScan,
      LinearLayout rootViewLl, NestedScrollView scrollViewRoot,
      AppCompatAutoCompleteTextView txtBlr, AppCompatAutoCompleteTextView txtWlbm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TableBlcx = TableBlcx;
    this.btnClose = btnClose;
    this.btnCx = btnCx;
    this.btnOk = btnOk;
    this.btnScan = btnScan;
    this.rootViewLl = rootViewLl;
    this.scrollViewRoot = scrollViewRoot;
    this.txtBlr = txtBlr;
    this.txtWlbm = txtWlbm;
  }

  @NonNull
  public static FragmentCxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component set on DataBindingUtil, if there is one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_cx, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the concrete binding class for the inflated view.
    return ViewDataBinding.<FragmentCxBinding>inflateInternal(inflater, R.layout.fragment_cx, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_cx, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCxBinding>inflateInternal(inflater, R.layout.fragment_cx, null, false, component);
  }

  public static FragmentCxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentCxBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_cx; the cast relies on the layout id matching this
    // binding.
    return (FragmentCxBinding)bind(component, view, R.layout.fragment_cx);
  }
}
