/*
 * Holds typed, final references to the views of the fragment_zxblb layout: three LinearLayouts,
 * eight buttons, one label, two auto-complete text fields and the NestedScrollView at the root.
 * Callers get an instance only through the static inflate or bind methods. Each of those passes
 * R.layout.fragment_zxblb and a binding component to the data binding library; when no component
 * is given, DataBindingUtil.getDefaultComponent() is used. A subclass such as
 * FragmentZxblbBindingImpl fills every field once in its constructor, and the fields cannot be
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

public abstract class FragmentZxblbBinding extends ViewDataBinding {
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

  @NonNull
  public final NestedScrollView scrollViewRoot;

  @NonNull
  public final AppCompatAutoCompleteTextView txtBlsl;

  @NonNull
  public final AppCompatAutoCompleteTextView txtWlbm;

  /**
   * Subclasses pass each view already cast from their bindings array. The order of the arguments
   * must match this list, because the compiler cannot tell two Buttons or two LinearLayouts apart.
   * _localFieldCount is the number of observable fields the binding tracks.
   */
  protected FragmentZxblbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout TableBl, LinearLayout TableCxwl, Button btnAdd, Button btnBl, Button btnClose,
      Button btnCx, Button btnMinus, Button btnSc, Button btnScan, Button btnTj, TextView lblWlms,
      LinearLayout rootViewLl, NestedScrollView scrollViewRoot, AppCompatAutoCompleteTextView txtBlsl,
      AppCompatAutoCompleteTextView txtWlbm) {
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

  /**
   * Uses the default component. If a parent is given with attachToRoot false, the root view gets
   * layout params from the parent but is not added to it.
   */
  @NonNull
  public static FragmentZxblbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every path that takes a parent ends here and hands the layout id to inflateInternal, which
   * inflates the layout and returns the binding for it.
   */
  @NonNull
  @Deprecated
  public static FragmentZxblbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentZxblbBinding>inflateInternal(inflater, R.layout.fragment_zxblb, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root view has no container layout
   * params until it is added somewhere.
   */
  @NonNull
  public static FragmentZxblbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZxblbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same call as the four-argument variant, with the parent fixed to null and no attaching.
    return ViewDataBinding.<FragmentZxblbBinding>inflateInternal(inflater, R.layout.fragment_zxblb, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_zxblb, using the default component.
   */
  public static FragmentZxblbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZxblbBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout id to ViewDataBinding.bind and casts the result to this type.
    return (FragmentZxblbBinding)bind(component, view, R.layout.fragment_zxblb);
  }
}
