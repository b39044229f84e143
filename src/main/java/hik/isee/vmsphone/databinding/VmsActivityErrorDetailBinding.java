/*
 * Binds the vms_activity_error_detail layout, a FrameLayout root holding a navigation bar and many
 * text views, to typed fields. Each value appears to pair a Text view with a Tip or Title label.
 * inflate builds the tree and passes its root to bind. bind looks up every required view by ID in
 * a fixed order and then builds one immutable holder from them. If any lookup fails, the first
 * absent view's resource name is reported in a NullPointerException. Callers must always supply a
 * parent argument and an attach flag, even if the parent is null.
 */
package hik.isee.vmsphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.vmsphone.R;

public final class VmsActivityErrorDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root view to FrameLayout both here and for
   * rootFrame, so rootLayout and rootFrame hold the same object.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView adviceText;

  @NonNull
  public final TextView adviceTip;

  @NonNull
  public final TextView cameraIndexCodeText;

  @NonNull
  public final TextView cameraNameText;

  @NonNull
  public final TextView cameraTypeText;

  @NonNull
  public final TextView cameraTypeTip;

  @NonNull
  public final TextView cascadeText;

  @NonNull
  public final TextView cascadeTip;

  @NonNull
  public final TextView decodeTagText;

  @NonNull
  public final TextView decodeTagTitle;

  @NonNull
  public final TextView errorCodeText;

  @NonNull
  public final TextView ismsVideoCameraIndexCodeTip;

  @NonNull
  public final TextView ismsVideoCameraNameTip;

  @NonNull
  public final TextView ismsVideoQueryStreamUrlTip;

  @NonNull
  public final TextView ismsVideoStreamErrorCodeTip;

  @NonNull
  public final TextView ismsVideoTraceIdTip;

  @NonNull
  public final TextView regionPathText;

  @NonNull
  public final TextView regionPathTip;

  /**
   * Not looked up by ID. It is the root view itself, so writing through rootFrame or through
   * getRoot() affects the same FrameLayout.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView streamUrlText;

  @NonNull
  public final HUINavBar titleBar;

  @NonNull
  public final TextView traceIdText;

  /**
   * Only bind calls this, after every lookup has succeeded. That is what lets each field be final
   * and marked NonNull.
   */
  private VmsActivityErrorDetailBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextView adviceText, @NonNull TextView adviceTip,
      @NonNull TextView cameraIndexCodeText, @NonNull TextView cameraNameText,
      @NonNull TextView cameraTypeText, @NonNull TextView cameraTypeTip,
      @NonNull TextView cascadeText, @NonNull TextView cascadeTip, @NonNull TextView decodeTagText,
      @NonNull TextView decodeTagTitle, @NonNull TextView errorCodeText,
      @NonNull TextView ismsVideoCameraIndexCodeTip, @NonNull TextView ismsVideoCameraNameTip,
      @NonNull TextView ismsVideoQueryStreamUrlTip, @NonNull TextView ismsVideoStreamErrorCodeTip,
      @NonNull TextView ismsVideoTraceIdTip, @NonNull TextView regionPathText,
      @NonNull TextView regionPathTip, @NonNull FrameLayout rootFrame,
      @NonNull TextView streamUrlText, @NonNull HUINavBar titleBar, @NonNull TextView traceIdText) {
    this.rootLayout = rootLayout;
    this.adviceText = adviceText;
    this.adviceTip = adviceTip;
    this.cameraIndexCodeText = cameraIndexCodeText;
    this.cameraNameText = cameraNameText;
    this.cameraTypeText = cameraTypeText;
    this.cameraTypeTip = cameraTypeTip;
    this.cascadeText = cascadeText;
    this.cascadeTip = cascadeTip;
    this.decodeTagText = decodeTagText;
    this.decodeTagTitle = decodeTagTitle;
    this.errorCodeText = errorCodeText;
    this.ismsVideoCameraIndexCodeTip = ismsVideoCameraIndexCodeTip;
    this.ismsVideoCameraNameTip = ismsVideoCameraNameTip;
    this.ismsVideoQueryStreamUrlTip = ismsVideoQueryStreamUrlTip;
    this.ismsVideoStreamErrorCodeTip = ismsVideoStreamErrorCodeTip;
    this.ismsVideoTraceIdTip = ismsVideoTraceIdTip;
    this.regionPathText = regionPathText;
    this.regionPathTip = regionPathTip;
    this.rootFrame = rootFrame;
    this.streamUrlText = streamUrlText;
    this.titleBar = titleBar;
    this.traceIdText = traceIdText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VmsActivityErrorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout params match the parent. The attach is
    // done separately below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vms_activity_error_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmsActivityErrorDetailBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early skips the constructor call and falls through to the error
    // report. id always holds the last ID tried, which identifies the view that was missing.
    missingId: {
      id = R.id.adviceText;
      TextView adviceText = rootView.findViewById(id);
      if (adviceText == null) {
        break missingId;
      }

      id = R.id.adviceTip;
      TextView adviceTip = rootView.findViewById(id);
      if (adviceTip == null) {
        break missingId;
      }

      id = R.id.cameraIndexCodeText;
      TextView cameraIndexCodeText = rootView.findViewById(id);
      if (cameraIndexCodeText == null) {
        break missingId;
      }

      id = R.id.cameraNameText;
      TextView cameraNameText = rootView.findViewById(id);
      if (cameraNameText == null) {
        break missingId;
      }

      id = R.id.cameraTypeText;
      TextView cameraTypeText = rootView.findViewById(id);
      if (cameraTypeText == null) {
        break missingId;
      }

      id = R.id.cameraTypeTip;
      TextView cameraTypeTip = rootView.findViewById(id);
      if (cameraTypeTip == null) {
        break missingId;
      }

      id = R.id.cascadeText;
      TextView cascadeText = rootView.findViewById(id);
      if (cascadeText == null) {
        break missingId;
      }

      id = R.id.cascadeTip;
      TextView cascadeTip = rootView.findViewById(id);
      if (cascadeTip == null) {
        break missingId;
      }

      id = R.id.decodeTagText;
      TextView decodeTagText = rootView.findViewById(id);
      if (decodeTagText == null) {
        break missingId;
      }

      id = R.id.decodeTagTitle;
      TextView decodeTagTitle = rootView.findViewById(id);
      if (decodeTagTitle == null) {
        break missingId;
      }

      id = R.id.errorCodeText;
      TextView errorCodeText = rootView.findViewById(id);
      if (errorCodeText == null) {
        break missingId;
      }

      // The five isms_video tip IDs use snake_case in the layout, while their fields use
      // camelCase. Renaming one side alone would break this lookup or the field name.
      id = R.id.isms_video_camera_index_code_tip;
      TextView ismsVideoCameraIndexCodeTip = rootView.findViewById(id);
      if (ismsVideoCameraIndexCodeTip == null) {
        break missingId;
      }

      id = R.id.isms_video_camera_name_tip;
      TextView ismsVideoCameraNameTip = rootView.findViewById(id);
      if (ismsVideoCameraNameTip == null) {
        break missingId;
      }

      id = R.id.isms_video_query_stream_url_tip;
      TextView ismsVideoQueryStreamUrlTip = rootView.findViewById(id);
      if (ismsVideoQueryStreamUrlTip == null) {
        break missingId;
      }

      id = R.id.isms_video_stream_error_code_tip;
      TextView ismsVideoStreamErrorCodeTip = rootView.findViewById(id);
      if (ismsVideoStreamErrorCodeTip == null) {
        break missingId;
      }

      id = R.id.isms_video_trace_id_tip;
      TextView ismsVideoTraceIdTip = rootView.findViewById(id);
      if (ismsVideoTraceIdTip == null) {
        break missingId;
      }

      id = R.id.regionPathText;
      TextView regionPathText = rootView.findViewById(id);
      if (regionPathText == null) {
        break missingId;
      }

      id = R.id.regionPathTip;
      TextView regionPathTip = rootView.findViewById(id);
      if (regionPathTip == null) {
        break missingId;
      }

      // No lookup or null check is needed here, because the root is the frame. This cast fails
      // with ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.streamUrlText;
      TextView streamUrlText = rootView.findViewById(id);
      if (streamUrlText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HUINavBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.traceIdText;
      TextView traceIdText = rootView.findViewById(id);
      if (traceIdText == null) {
        break missingId;
      }

      // The root is cast again for rootLayout. The argument order must match the constructor's
      // parameter list, where rootFrame comes between regionPathTip and streamUrlText.
      return new VmsActivityErrorDetailBinding((FrameLayout) rootView, adviceText, adviceTip,
          cameraIndexCodeText, cameraNameText, cameraTypeText, cameraTypeTip, cascadeText,
          cascadeTip, decodeTagText, decodeTagTitle, errorCodeText, ismsVideoCameraIndexCodeTip,
          ismsVideoCameraNameTip, ismsVideoQueryStreamUrlTip, ismsVideoStreamErrorCodeTip,
          ismsVideoTraceIdTip, regionPathText, regionPathTip, rootFrame, streamUrlText, titleBar,
          traceIdText);
    }
    // getResourceName gives the full package:type/entry name. For a tree lacking titleBar, every
    // earlier lookup passes and the message ends with the titleBar resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
