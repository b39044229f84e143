/*
 * Binds the views of an already inflated event content layout to typed fields so callers avoid
 * repeated lookups. The static bind method searches the given root's subtree for thirty required
 * views in a fixed order. Only when all are found does it pass them, with the root, to the private
 * constructor, and the resulting instance is immutable. A missing view stops the search at once,
 * and the id being looked up becomes a resource name in the exception message. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package hik.isee.elsphone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.round.RoundRelativeLayout;
import hik.isee.elsphone.R;

/**
 * There is no inflate method, so the layout must already be inflated before bind is called.
 * ElsFragmentEventDetailBinding, for example, binds it from the view with id content.
 */
public final class ElsFragmentEventContentBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ConstraintLayout so
   * callers can use layout-specific methods without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once by the constructor. bind reaches the constructor
   * only after every lookup returned non-null, which is what makes the NonNull annotations hold.
   */
  @NonNull
  public final RoundRelativeLayout captureCard;

  @NonNull
  public final TextView captureNullText;

  @NonNull
  public final TextView captureNumText;

  /**
   * Declared as RecyclerView, so the view with this id must be a RecyclerView or a subclass.
   * Otherwise the assignment from the generic findViewById in bind throws ClassCastException
   * instead of the missing-view exception.
   */
  @NonNull
  public final RecyclerView captureRecycler;

  @NonNull
  public final TextView captureTitleText;

  /**
   * divider1, divider2 and divider3 are typed as plain View, so a view of any class with these ids
   * satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final RoundRelativeLayout handleHistoryCard;

  @NonNull
  public final TextView handleTitleText;

  @NonNull
  public final RoundRelativeLayout liveCard;

  @NonNull
  public final TextView liveNullText;

  @NonNull
  public final TextView liveNumText;

  @NonNull
  public final RecyclerView liveRecycler;

  @NonNull
  public final TextView liveTitleText;

  @NonNull
  public final RoundRelativeLayout planCard;

  @NonNull
  public final TextView planExpandButton;

  @NonNull
  public final TextView planText;

  @NonNull
  public final TextView planTitleText;

  @NonNull
  public final TextView recordNumText;

  @NonNull
  public final RecyclerView recordRecycler;

  @NonNull
  public final RoundRelativeLayout sourceCard;

  @NonNull
  public final TextView sourceNumText;

  @NonNull
  public final RecyclerView sourceRecycler;

  @NonNull
  public final TextView sourceTitleText;

  @NonNull
  public final RoundRelativeLayout videoCard;

  @NonNull
  public final TextView videoNullText;

  @NonNull
  public final TextView videoNumText;

  @NonNull
  public final RecyclerView videoRecycler;

  @NonNull
  public final TextView videoTitleText;

  /**
   * Private, so bind is the only way to build an instance. The argument order must match the call
   * at the end of bind, where many neighbouring arguments share a type and a swap would still
   * compile.
   */
  private ElsFragmentEventContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundRelativeLayout captureCard, @NonNull TextView captureNullText,
      @NonNull TextView captureNumText, @NonNull RecyclerView captureRecycler,
      @NonNull TextView captureTitleText, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull RoundRelativeLayout handleHistoryCard,
      @NonNull TextView handleTitleText, @NonNull RoundRelativeLayout liveCard,
      @NonNull TextView liveNullText, @NonNull TextView liveNumText,
      @NonNull RecyclerView liveRecycler, @NonNull TextView liveTitleText,
      @NonNull RoundRelativeLayout planCard, @NonNull TextView planExpandButton,
      @NonNull TextView planText, @NonNull TextView planTitleText, @NonNull TextView recordNumText,
      @NonNull RecyclerView recordRecycler, @NonNull RoundRelativeLayout sourceCard,
      @NonNull TextView sourceNumText, @NonNull RecyclerView sourceRecycler,
      @NonNull TextView sourceTitleText, @NonNull RoundRelativeLayout videoCard,
      @NonNull TextView videoNullText, @NonNull TextView videoNumText,
      @NonNull RecyclerView videoRecycler, @NonNull TextView videoTitleText) {
    this.rootView = rootView;
    this.captureCard = captureCard;
    this.captureNullText = captureNullText;
    this.captureNumText = captureNumText;
    this.captureRecycler = captureRecycler;
    this.captureTitleText = captureTitleText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.handleHistoryCard = handleHistoryCard;
    this.handleTitleText = handleTitleText;
    this.liveCard = liveCard;
    this.liveNullText = liveNullText;
    this.liveNumText = liveNumText;
    this.liveRecycler = liveRecycler;
    this.liveTitleText = liveTitleText;
    this.planCard = planCard;
    this.planExpandButton = planExpandButton;
    this.planText = planText;
    this.planTitleText = planTitleText;
    this.recordNumText = recordNumText;
    this.recordRecycler = recordRecycler;
    this.sourceCard = sourceCard;
    this.sourceNumText = sourceNumText;
    this.sourceRecycler = sourceRecycler;
    this.sourceTitleText = sourceTitleText;
    this.videoCard = videoCard;
    this.videoNullText = videoNullText;
    this.videoNumText = videoNumText;
    this.videoRecycler = videoRecycler;
    this.videoTitleText = videoTitleText;
  }

  /**
   * Returns the same object that was passed to bind, so changes made through it affect the live
   * hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each view with findViewById on rootView, which searches rootView and its descendants,
   * in the order written below. The labeled block lets a failed lookup jump straight to the error
   * code after it. Success returns from inside the block, so the throw is reached only when a view
   * is missing.
   */
  @NonNull
  public static ElsFragmentEventContentBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. It is declared outside the block so that, after a
    // break, it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.captureCard;
      RoundRelativeLayout captureCard = rootView.findViewById(id);
      if (captureCard == null) {
        // For example, if captureCard and captureNullText are found but captureNumText is not, the
        // break happens with id holding the captureNumText id. The remaining twenty-seven lookups
        // are skipped, and the message names that resource.
        break missingId;
      }

      id = R.id.captureNullText;
      TextView captureNullText = rootView.findViewById(id);
      if (captureNullText == null) {
        break missingId;
      }

      id = R.id.captureNumText;
      TextView captureNumText = rootView.findViewById(id);
      if (captureNumText == null) {
        break missingId;
      }

      id = R.id.captureRecycler;
      RecyclerView captureRecycler = rootView.findViewById(id);
      if (captureRecycler == null) {
        break missingId;
      }

      id = R.id.captureTitleText;
      TextView captureTitleText = rootView.findViewById(id);
      if (captureTitleText == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.handleHistoryCard;
      RoundRelativeLayout handleHistoryCard = rootView.findViewById(id);
      if (handleHistoryCard == null) {
        break missingId;
      }

      id = R.id.handleTitleText;
      TextView handleTitleText = rootView.findViewById(id);
      if (handleTitleText == null) {
        break missingId;
      }

      id = R.id.liveCard;
      RoundRelativeLayout liveCard = rootView.findViewById(id);
      if (liveCard == null) {
        break missingId;
      }

      id = R.id.liveNullText;
      TextView liveNullText = rootView.findViewById(id);
      if (liveNullText == null) {
        break missingId;
      }

      id = R.id.liveNumText;
      TextView liveNumText = rootView.findViewById(id);
      if (liveNumText == null) {
        break missingId;
      }

      id = R.id.liveRecycler;
      RecyclerView liveRecycler = rootView.findViewById(id);
      if (liveRecycler == null) {
        break missingId;
      }

      id = R.id.liveTitleText;
      TextView liveTitleText = rootView.findViewById(id);
      if (liveTitleText == null) {
        break missingId;
      }

      id = R.id.planCard;
      RoundRelativeLayout planCard = rootView.findViewById(id);
      if (planCard == null) {
        break missingId;
      }

      id = R.id.planExpandButton;
      TextView planExpandButton = rootView.findViewById(id);
      if (planExpandButton == null) {
        break missingId;
      }

      id = R.id.planText;
      TextView planText = rootView.findViewById(id);
      if (planText == null) {
        break missingId;
      }

      id = R.id.planTitleText;
      TextView planTitleText = rootView.findViewById(id);
      if (planTitleText == null) {
        break missingId;
      }

      id = R.id.recordNumText;
      TextView recordNumText = rootView.findViewById(id);
      if (recordNumText == null) {
        break missingId;
      }

      id = R.id.recordRecycler;
      RecyclerView recordRecycler = rootView.findViewById(id);
      if (recordRecycler == null) {
        break missingId;
      }

      id = R.id.sourceCard;
      RoundRelativeLayout sourceCard = rootView.findViewById(id);
      if (sourceCard == null) {
        break missingId;
      }

      id = R.id.sourceNumText;
      TextView sourceNumText = rootView.findViewById(id);
      if (sourceNumText == null) {
        break missingId;
      }

      id = R.id.sourceRecycler;
      RecyclerView sourceRecycler = rootView.findViewById(id);
      if (sourceRecycler == null) {
        break missingId;
      }

      id = R.id.sourceTitleText;
      TextView sourceTitleText = rootView.findViewById(id);
      if (sourceTitleText == null) {
        break missingId;
      }

      id = R.id.videoCard;
      RoundRelativeLayout videoCard = rootView.findViewById(id);
      if (videoCard == null) {
        break missingId;
      }

      id = R.id.videoNullText;
      TextView videoNullText = rootView.findViewById(id);
      if (videoNullText == null) {
        break missingId;
      }

      id = R.id.videoNumText;
      TextView videoNumText = rootView.findViewById(id);
      if (videoNumText == null) {
        break missingId;
      }

      id = R.id.videoRecycler;
      RecyclerView videoRecycler = rootView.findViewById(id);
      if (videoRecycler == null) {
        break missingId;
      }

      id = R.id.videoTitleText;
      TextView videoTitleText = rootView.findViewById(id);
      if (videoTitleText == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child lookup has already succeeded.
      return new ElsFragmentEventContentBinding((ConstraintLayout) rootView, captureCard,
          captureNullText, captureNumText, captureRecycler, captureTitleText, divider1, divider2,
          divider3, handleHistoryCard, handleTitleText, liveCard, liveNullText, liveNumText,
          liveRecycler, liveTitleText, planCard, planExpandButton, planText, planTitleText,
          recordNumText, recordRecycler, sourceCard, sourceNumText, sourceRecycler, sourceTitleText,
          videoCard, videoNullText, videoNumText, videoRecycler, videoTitleText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller catching some other exception
    // type will not intercept a layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
