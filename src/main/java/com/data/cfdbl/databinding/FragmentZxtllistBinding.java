/*
 * Binds the views of the fragment_zxtllist layout to typed final fields. The static inflate
 * methods inflate that layout, and the bind methods wrap a view that is already inflated; each
 * passes the layout id to the ViewDataBinding base, which builds the concrete binding whose
 * constructor fills these fields once. Overloads without a component argument use
 * DataBindingUtil's default component.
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

public abstract class FragmentZxtllistBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout TableCxzxtl;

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
   * Stores each view the subclass has already looked up in a final field. _localFieldCount tells
   * the base how many observable fields to track.
   */
  protected FragmentZxtllistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout TableCxzxtl, Button btnClose, Button btnSc, Button btnSx, Button btnTj,
      LinearLayout rootViewLl, NestedScrollView scrollViewRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TableCxzxtl = TableCxzxtl;
    this.btnClose = btnClose;
    this.btnSc = btnSc;
    this.btnSx = btnSx;
    this.btnTj = btnTj;
    this.rootViewLl = rootViewLl;
    this.scrollViewRoot = scrollViewRoot;
  }

  /**
   * With attachToParent false, parent only supplies layout params, and the returned root is not
   * added to it.
   */
  @NonNull
  public static FragmentZxtllistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentZxtllistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id chooses which binding class the base creates, so it must stay
    // fragment_zxtllist for the cast to this type to hold.
    return ViewDataBinding.<FragmentZxtllistBinding>inflateInternal(inflater, R.layout.fragment_zxtllist, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentZxtllistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentZxtllistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the root gets no parent layout params and stays detached
    // until a caller adds it.
    return ViewDataBinding.<FragmentZxtllistBinding>inflateInternal(inflater, R.layout.fragment_zxtllist, null, false, component);
  }

  public static FragmentZxtllistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZxtllistBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of a fragment_zxtllist layout, since the base looks up the binding
    // under that layout id.
    return (FragmentZxtllistBinding)bind(component, view, R.layout.fragment_zxtllist);
  }
}
