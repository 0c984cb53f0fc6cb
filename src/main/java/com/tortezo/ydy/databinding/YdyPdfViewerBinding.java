/*
 * Binds the document and media viewer layout, exposing its root ConstraintLayout, a toolbar, and
 * separate views for PDF, zoomable photo, plain image and media playback. It also exposes loading
 * indicators, an error message and a waiting text. Both inflate overloads pass the view tree to
 * bind, which is the only route to an instance. bind searches for ten children in a fixed order
 * and builds the binding only if all ten are present. It throws a NullPointerException with the
 * first missing id's name if any child is absent.
 */
package com.tortezo.ydy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortezo.ydy.R;
import com.tortezo.ydy.component.AppToolbar;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class YdyPdfViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbar ydyAppToolbar;

  @NonNull
  public final TextView ydyErrorMsg;

  @NonNull
  public final ImageView ydyImageview;

  /**
   * This field is a LinearLayout container rather than a single widget. Its own children are not
   * looked up or bound here.
   */
  @NonNull
  public final LinearLayout ydyLoading;

  @NonNull
  public final PDFView ydyPdfview;

  @NonNull
  public final PhotoView ydyPhotoView;

  @NonNull
  public final StyledPlayerView ydyPlayerView;

  @NonNull
  public final ProgressBar ydyProgressbar;

  /**
   * This is a second ProgressBar, distinct from ydyProgressbar. The two are told apart only by
   * their ids, R.id.ydy_progressbar and R.id.ydy_video_loading.
   */
  @NonNull
  public final ProgressBar ydyVideoLoading;

  @NonNull
  public final TextView ydyWaiting;

  /**
   * The constructor is private so that every instance comes from bind, where each argument has
   * already been checked for null.
   */
  private YdyPdfViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbar ydyAppToolbar, @NonNull TextView ydyErrorMsg,
      @NonNull ImageView ydyImageview, @NonNull LinearLayout ydyLoading,
      @NonNull PDFView ydyPdfview, @NonNull PhotoView ydyPhotoView,
      @NonNull StyledPlayerView ydyPlayerView, @NonNull ProgressBar ydyProgressbar,
      @NonNull ProgressBar ydyVideoLoading, @NonNull TextView ydyWaiting) {
    this.rootView = rootView;
    this.ydyAppToolbar = ydyAppToolbar;
    this.ydyErrorMsg = ydyErrorMsg;
    this.ydyImageview = ydyImageview;
    this.ydyLoading = ydyLoading;
    this.ydyPdfview = ydyPdfview;
    this.ydyPhotoView = ydyPhotoView;
    this.ydyPlayerView = ydyPlayerView;
    this.ydyProgressbar = ydyProgressbar;
    this.ydyVideoLoading = ydyVideoLoading;
    this.ydyWaiting = ydyWaiting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YdyPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YdyPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the viewer root instead of the parent, which bind
    // relies on. A manual addView follows, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.ydy_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YdyPdfViewerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first child that is not found, leaving id set to it. Children later in
    // the order are not searched, so only one missing id is reported per call.
    missingId: {
      id = R.id.ydy_app_toolbar;
      AppToolbar ydyAppToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ydyAppToolbar == null) {
        break missingId;
      }

      id = R.id.ydy_error_msg;
      TextView ydyErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (ydyErrorMsg == null) {
        break missingId;
      }

      id = R.id.ydy_imageview;
      ImageView ydyImageview = ViewBindings.findChildViewById(rootView, id);
      if (ydyImageview == null) {
        break missingId;
      }

      id = R.id.ydy_loading;
      LinearLayout ydyLoading = ViewBindings.findChildViewById(rootView, id);
      if (ydyLoading == null) {
        break missingId;
      }

      id = R.id.ydy_pdfview;
      // The lookup's generic result is cast to the declared type here. A view with this id that is
      // not a PDFView, and likewise for the photo and player views below, throws
      // ClassCastException instead of the missing-view exception.
      PDFView ydyPdfview = ViewBindings.findChildViewById(rootView, id);
      if (ydyPdfview == null) {
        break missingId;
      }

      id = R.id.ydy_photo_view;
      PhotoView ydyPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (ydyPhotoView == null) {
        break missingId;
      }

      id = R.id.ydy_player_view;
      StyledPlayerView ydyPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ydyPlayerView == null) {
        break missingId;
      }

      id = R.id.ydy_progressbar;
      ProgressBar ydyProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (ydyProgressbar == null) {
        break missingId;
      }

      id = R.id.ydy_video_loading;
      ProgressBar ydyVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (ydyVideoLoading == null) {
        break missingId;
      }

      id = R.id.ydy_waiting;
      TextView ydyWaiting = ViewBindings.findChildViewById(rootView, id);
      if (ydyWaiting == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException after all ten lookups have succeeded.
      return new YdyPdfViewerBinding((ConstraintLayout) rootView, ydyAppToolbar, ydyErrorMsg,
          ydyImageview, ydyLoading, ydyPdfview, ydyPhotoView, ydyPlayerView, ydyProgressbar,
          ydyVideoLoading, ydyWaiting);
    }
    // Turns the numeric id into its package:type/entry name, e.g. com.tortezo.ydy:id/ydy_waiting,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
