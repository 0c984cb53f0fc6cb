/*
 * Holds typed, final references to the views of the fragment_zxbllist layout: two LinearLayouts,
 * four buttons and the NestedScrollView at the root. Instances come only from the static inflate
 * and bind methods. Those pass R.layout.fragment_zxbllist and a binding component, by default
 * DataBindingUtil.getDefaultComponent(), to the data binding library. FragmentZxbllistBindingImpl
 * fills every field once in its constructor.
 */
package com.data.cfdbl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.data.cfdbl.R;

public abstract class FragmentZxbllistBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout TableCxzxbl;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSc;

  @NonNull
  public final Button btnSx;

  @NonNull
  public final Button btnTj;

  @NonNull
  public final LinearLayout rootViewLl;

  @NonNull
  public final NestedScrollView scrollViewRoot;

  /**
   * Arguments arrive already cast and in this exact order. Swapping two Button arguments would
   * still compile but attach the wrong view to each field.
   */
  protected FragmentZxbllistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout TableCxzxbl, Button btnClose, Button btnSc, Button btnSx, Button btnTj,
      LinearLayout rootViewLl, NestedScrollView scrollViewRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TableCxzxbl = TableCxzxbl;
    this.btnClose = btnClose;
    this.btnSc = btnSc;
    this.btnSx = btnSx;
    this.btnTj = btnTj;
    this.rootViewLl = rootViewLl;
    this.scrollViewRoot = scrollViewRoot;
  }

  /**
   * With a parent and attachToRoot false, the root view takes layout params from the parent
   * without being added to it.
   */
  @NonNull
  public static FragmentZxbllistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZxbllistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent-taking paths end here; inflateInternal inflates fragment_zxbllist and returns its
    // binding.
    return ViewDataBinding.<FragmentZxbllistBinding>inflateInternal(inflater, R.layout.fragment_zxbllist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZxbllistBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root view has no container layout
    // params yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZxbllistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentZxbllistBinding>inflateInternal(inflater, R.layout.fragment_zxbllist, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_zxbllist, using the default component.
   */
  public static FragmentZxbllistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZxbllistBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands this layout id to ViewDataBinding.bind and casts the result to this type.
    return (FragmentZxbllistBinding)bind(component, view, R.layout.fragment_zxbllist);
  }
}
