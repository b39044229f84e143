/*
 * Binds a layout rooted at a ConstraintLayout that holds a CameraView, capture and recording image
 * buttons, a Chronometer, a PathRecyclerView, a Group, a nested ConstraintLayout and a FrameLayout
 * title bar, among others. bind searches the root for twelve ids in order and throws a
 * NullPointerException naming the first one absent. Otherwise the private constructor stores every
 * reference in a public final field. The root itself is exposed twice, through getRoot and through
 * rootContainer.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.CameraView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import hik.isee.elsphone.R;
import hik.isee.elsphone.widgets.pathrecyclerview.PathRecyclerView;

public final class ElsFragmentCamera2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageButton cameraCaptureButton;

  /**
   * Not looked up by id: it is the root view itself, so it is the same object as rootLayout.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ImageButton cameraRecordingButton;

  /**
   * A nested ConstraintLayout found by id, distinct from the root.
   */
  @NonNull
  public final ConstraintLayout cameraUiContainer;

  @NonNull
  public final TextView cancelButton;

  /**
   * A Chronometer shows running time only once start is called on it; binding it does not start
   * it.
   */
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final PathRecyclerView nameRecycler;

  @NonNull
  public final Group photoButtonGroup;

  @NonNull
  public final ImageButton photoViewButton;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView text;

  /**
   * Typed as FrameLayout here, unlike the HUINavBar title bars in the other bindings of this
   * package, so code using it gets only FrameLayout methods.
   */
  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final CameraView viewFinder;

  private ElsFragmentCamera2Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageButton cameraCaptureButton, @NonNull ConstraintLayout rootContainer,
      @NonNull ImageButton cameraRecordingButton, @NonNull ConstraintLayout cameraUiContainer,
      @NonNull TextView cancelButton, @NonNull Chronometer chronometer,
      @NonNull PathRecyclerView nameRecycler, @NonNull Group photoButtonGroup,
      @NonNull ImageButton photoViewButton, @NonNull Space space, @NonNull TextView text,
      @NonNull FrameLayout titleBar, @NonNull CameraView viewFinder) {
    this.rootLayout = rootLayout;
    this.cameraCaptureButton = cameraCaptureButton;
    this.rootContainer = rootContainer;
    this.cameraRecordingButton = cameraRecordingButton;
    this.cameraUiContainer = cameraUiContainer;
    this.cancelButton = cancelButton;
    this.chronometer = chronometer;
    this.nameRecycler = nameRecycler;
    this.photoButtonGroup = photoButtonGroup;
    this.photoViewButton = photoViewButton;
    this.space = space;
    this.text = text;
    this.titleBar = titleBar;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ElsFragmentCamera2Binding bind(@NonNull View rootView) {
    // The first missing view leaves the block and is reported by its resource name.
    int id;
    // The same id tracking applies here: with view_finder absent, all eleven earlier lookups pass
    // and the message names view_finder.
    missingId: {
      id = R.id.camera_capture_button;
      ImageButton cameraCaptureButton = rootView.findViewById(id);
      if (cameraCaptureButton == null) {
        break missingId;
      }

      // This cast runs as soon as the capture button is found and before the other lookups. A root
      // of another type therefore throws ClassCastException here, ahead of any missing-view
      // message for the later ids.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.camera_recording_button;
      ImageButton cameraRecordingButton = rootView.findViewById(id);
      if (cameraRecordingButton == null) {
        break missingId;
      }

      id = R.id.camera_ui_container;
      ConstraintLayout cameraUiContainer = rootView.findViewById(id);
      if (cameraUiContainer == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = rootView.findViewById(id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.nameRecycler;
      PathRecyclerView nameRecycler = rootView.findViewById(id);
      if (nameRecycler == null) {
        break missingId;
      }

      id = R.id.photoButtonGroup;
      Group photoButtonGroup = rootView.findViewById(id);
      if (photoButtonGroup == null) {
        break missingId;
      }

      id = R.id.photo_view_button;
      ImageButton photoViewButton = rootView.findViewById(id);
      if (photoViewButton == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.titleBar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_finder;
      CameraView viewFinder = rootView.findViewById(id);
      if (viewFinder == null) {
        break missingId;
      }

      // rootView is passed both as rootLayout and as rootContainer, so the two fields end up
      // referring to one view.
      return new ElsFragmentCamera2Binding((ConstraintLayout) rootView, cameraCaptureButton,
          rootContainer, cameraRecordingButton, cameraUiContainer, cancelButton, chronometer,
          nameRecycler, photoButtonGroup, photoViewButton, space, text, titleBar, viewFinder);
    }
    // The message is the fixed prefix joined by concat to the full resource name of the id that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
