/*
 * Binds the upgrade screen layout to typed fields for its root ConstraintLayout and ten child
 * views: a banner image, four buttons, a progress bar, a nested ConstraintLayout group and three
 * text views. Both inflate overloads produce a view tree and route it through bind, the only place
 * instances are created. bind looks up each child by id in a fixed order and constructs the
 * binding only after every lookup succeeds. The first missing child ends the search with a
 * NullPointerException that carries its resource name.
 */
package com.tortezo.ydy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortezo.ydy.R;

public final class YdyFragmentUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBanner;

  @NonNull
  public final Button ydyButtonClose;

  @NonNull
  public final Button ydyButtonUpgrade;

  @NonNull
  public final Button ydyDownloadAgain;

  @NonNull
  public final Button ydyInstallDirectly;

  @NonNull
  public final ProgressBar ydyProgressbar;

  /**
   * This field is a separate ConstraintLayout found under the root by R.id.ydy_reinstall. It is
   * not the root itself, even though it has the same class.
   */
  @NonNull
  public final ConstraintLayout ydyReinstall;

  @NonNull
  public final TextView ydyTextDesc;

  @NonNull
  public final TextView ydyTextExisting;

  @NonNull
  public final TextView ydyTextVersion;

  /**
   * The constructor is private, so instances come only from bind. bind passes every argument only
   * after checking it for null, which guarantees every field is non-null.
   */
  private YdyFragmentUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBanner, @NonNull Button ydyButtonClose,
      @NonNull Button ydyButtonUpgrade, @NonNull Button ydyDownloadAgain,
      @NonNull Button ydyInstallDirectly, @NonNull ProgressBar ydyProgressbar,
      @NonNull ConstraintLayout ydyReinstall, @NonNull TextView ydyTextDesc,
      @NonNull TextView ydyTextExisting, @NonNull TextView ydyTextVersion) {
    this.rootView = rootView;
    this.imageBanner = imageBanner;
    this.ydyButtonClose = ydyButtonClose;
    this.ydyButtonUpgrade = ydyButtonUpgrade;
    this.ydyDownloadAgain = ydyDownloadAgain;
    this.ydyInstallDirectly = ydyInstallDirectly;
    this.ydyProgressbar = ydyProgressbar;
    this.ydyReinstall = ydyReinstall;
    this.ydyTextDesc = ydyTextDesc;
    this.ydyTextExisting = ydyTextExisting;
    this.ydyTextVersion = ydyTextVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YdyFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YdyFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, so bind sees the upgrade layout and not
    // the parent. The manual addView then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ydy_fragment_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YdyFragmentUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that failed, and views after it are never searched. If
    // several children are missing, one call reports only the earliest. For example, with
    // ydy_download_again and ydy_text_desc both absent, the message names ydy_download_again.
    missingId: {
      id = R.id.image_banner;
      ImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      id = R.id.ydy_button_close;
      Button ydyButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (ydyButtonClose == null) {
        break missingId;
      }

      id = R.id.ydy_button_upgrade;
      Button ydyButtonUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ydyButtonUpgrade == null) {
        break missingId;
      }

      id = R.id.ydy_download_again;
      Button ydyDownloadAgain = ViewBindings.findChildViewById(rootView, id);
      if (ydyDownloadAgain == null) {
        break missingId;
      }

      id = R.id.ydy_install_directly;
      Button ydyInstallDirectly = ViewBindings.findChildViewById(rootView, id);
      if (ydyInstallDirectly == null) {
        break missingId;
      }

      id = R.id.ydy_progressbar;
      ProgressBar ydyProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (ydyProgressbar == null) {
        break missingId;
      }

      id = R.id.ydy_reinstall;
      // The result is cast to ConstraintLayout, so a view with this id of another class throws
      // ClassCastException.
      ConstraintLayout ydyReinstall = ViewBindings.findChildViewById(rootView, id);
      if (ydyReinstall == null) {
        break missingId;
      }

      id = R.id.ydy_text_desc;
      TextView ydyTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (ydyTextDesc == null) {
        break missingId;
      }

      id = R.id.ydy_text_existing;
      TextView ydyTextExisting = ViewBindings.findChildViewById(rootView, id);
      if (ydyTextExisting == null) {
        break missingId;
      }

      id = R.id.ydy_text_version;
      TextView ydyTextVersion = ViewBindings.findChildViewById(rootView, id);
      if (ydyTextVersion == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws.
      return new YdyFragmentUpgradeBinding((ConstraintLayout) rootView, imageBanner, ydyButtonClose,
          ydyButtonUpgrade, ydyDownloadAgain, ydyInstallDirectly, ydyProgressbar, ydyReinstall,
          ydyTextDesc, ydyTextExisting, ydyTextVersion);
    }
    // getResourceName gives the readable id name for the message. It is reached only after a
    // break, so id is always the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
