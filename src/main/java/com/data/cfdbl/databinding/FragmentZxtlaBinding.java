/*
 * Holds typed, final references to the views of the fragment_zxtla layout: four buttons, one
 * label, one auto-complete text field and the LinearLayout at the root. This layout has no scroll
 * view. Instances come only from the static inflate and bind methods, which give the data binding
 * library R.layout.fragment_zxtla and a component, by default
 * DataBindingUtil.getDefaultComponent(). FragmentZxtlaBindingImpl assigns every field once in its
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

public abstract class FragmentZxtlaBinding extends ViewDataBinding {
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
   * Views arrive already cast and must be in this order. The four Button parameters are
   * interchangeable to the compiler, so the order is the only thing that links each view to its
   * field.
   */
  protected FragmentZxtlaBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  /**
   * With a parent and attachToRoot false, the root view gets layout params from the parent but is
   * not added to it.
   */
  @NonNull
  public static FragmentZxtlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZxtlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent-taking paths end here; inflateInternal inflates fragment_zxtla and returns its
    // binding.
    return ViewDataBinding.<FragmentZxtlaBinding>inflateInternal(inflater, R.layout.fragment_zxtla, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZxtlaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root view has no container layout
    // params yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZxtlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentZxtlaBinding>inflateInternal(inflater, R.layout.fragment_zxtla, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_zxtla, using the default component.
   */
  public static FragmentZxtlaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZxtlaBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout id to ViewDataBinding.bind and casts the result to this type.
    return (FragmentZxtlaBinding)bind(component, view, R.layout.fragment_zxtla);
  }
}
