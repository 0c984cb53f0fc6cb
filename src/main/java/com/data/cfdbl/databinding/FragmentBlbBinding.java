/*
 * Abstract data binding for fragment_blb, a layout whose root is a NestedScrollView with fourteen
 * views below it. Those views are two autocomplete inputs, a label, eight buttons and three
 * LinearLayouts, two of which are named as tables. All fifteen views are exposed as final fields
 * that the protected constructor sets once. The static inflate and bind factories all route
 * through ViewDataBinding with R.layout.fragment_blb, so the library builds the concrete subclass.
 * Callers reach each view through these fields rather than looking it up by id.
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

public abstract class FragmentBlbBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout TableBl;

  @NonNull
  public final LinearLayout TableCxwl;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnBl;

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
  public final TextView lblWlms;

  @NonNull
  public final LinearLayout rootViewLl;

  /**
   * The root view of the layout, the one bound to slot 0 when the views are mapped.
   */
  @NonNull
  public final NestedScrollView scrollViewRoot;

  @NonNull
  public final AppCompatAutoCompleteTextView txtBlsl;

  @NonNull
  public final AppCompatAutoCompleteTextView txtWlbm;

  /**
   * Parameters follow field declaration order; the concrete class supplies them from the slots
   * that mapBindings filled.
   */
  protected FragmentBlbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout TableBl, LinearLayout TableCxwl, Button btnAdd, Button btnBl, Button btnClose,
      Button btnCx, Button btnMinus, Button btnSc, Button btnScan, Button btnTj, TextView lblWlms,
      LinearLayout rootViewLl, NestedScrollView scrollViewRoot,
      AppCompatAutoCompleteTextView txtBlsl, AppCompatAutoCompleteTextView txtWlbm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TableBl = TableBl;
    this.TableCxwl = TableCxwl;
    this.btnAdd = btnAdd;
    this.btnBl = btnBl;
    this.btnClose = btnClose;
    this.btnCx = btnCx;
    this.btnMinus = btnMinus;
    this.btnSc = btnSc;
    this.btnScan = btnScan;
    this.btnTj = btnTj;
    this.lblWlms = lblWlms;
    this.rootViewLl = rootViewLl;
    this.scrollViewRoot = scrollViewRoot;
    this.txtBlsl = txtBlsl;
    this.txtWlbm = txtWlbm;
  }

  @NonNull
  public static FragmentBlbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_blb, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentBlbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_blb and returns the binding the library creates for that
    // layout id.
    return ViewDataBinding.<FragmentBlbBinding>inflateInternal(inflater, R.layout.fragment_blb, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBlbBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_blb, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentBlbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBlbBinding>inflateInternal(inflater, R.layout.fragment_blb, null, false, component);
  }

  public static FragmentBlbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentBlbBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from fragment_blb; the layout id picks the binding class that
    // the cast expects.
    return (FragmentBlbBinding)bind(component, view, R.layout.fragment_blb);
  }
}
