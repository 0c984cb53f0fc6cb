/*
 * Binds the website menu dialog layout, exposing its root LinearLayout and three buttons for
 * opening in a browser, reloading and sharing. The inflate overloads create the view tree,
 * optionally attach it to a parent, and hand it to bind. bind looks up the three buttons in a
 * fixed order and builds the binding only when all of them are found. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.tortezo.ydy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortezo.ydy.R;

public final class YdyDialogWebsiteMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ydyButtonOpenBrowser;

  @NonNull
  public final Button ydyButtonReload;

  @NonNull
  public final Button ydyButtonShare;

  private YdyDialogWebsiteMenuBinding(@NonNull LinearLayout rootView,
      @NonNull Button ydyButtonOpenBrowser, @NonNull Button ydyButtonReload,
      @NonNull Button ydyButtonShare) {
    this.rootView = rootView;
    this.ydyButtonOpenBrowser = ydyButtonOpenBrowser;
    this.ydyButtonReload = ydyButtonReload;
    this.ydyButtonShare = ydyButtonShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YdyDialogWebsiteMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YdyDialogWebsiteMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the menu's root and not the parent, which bind needs. Attaching
    // then happens manually and requires a non-null parent.
    View root = inflater.inflate(R.layout.ydy_dialog_website_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YdyDialogWebsiteMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss. For example, if both reload
      // and share are absent, only R.id.ydy_button_reload appears in the message.
      id = R.id.ydy_button_open_browser;
      Button ydyButtonOpenBrowser = ViewBindings.findChildViewById(rootView, id);
      if (ydyButtonOpenBrowser == null) {
        break missingId;
      }

      id = R.id.ydy_button_reload;
      Button ydyButtonReload = ViewBindings.findChildViewById(rootView, id);
      if (ydyButtonReload == null) {
        break missingId;
      }

      id = R.id.ydy_button_share;
      Button ydyButtonShare = ViewBindings.findChildViewById(rootView, id);
      if (ydyButtonShare == null) {
        break missingId;
      }

      // The cast requires the menu's root to be a LinearLayout.
      return new YdyDialogWebsiteMenuBinding((LinearLayout) rootView, ydyButtonOpenBrowser,
          ydyButtonReload, ydyButtonShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
