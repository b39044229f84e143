/*
 * Binds the font size screen layout to typed fields: twenty child views plus the RelativeLayout
 * root. The inflate overloads inflate the layout unattached, add it to the parent when asked, and
 * pass the root to bind. bind looks up each child by id in alphabetical field order, stops at the
 * first null result and throws a NullPointerException naming that id. Only when all are found does
 * it build the binding through the private constructor.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.portal.R;
import hik.isee.portal.ui.fontSize.FontSizeView;

public final class PortalActivityFontSizeBinding implements ViewBinding {
  /**
   * Root of the font size layout, cast from the view given to bind; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each text field is a plain TextView looked up by id; bind only finds them and sets nothing on
   * them.
   */
  @NonNull
  public final TextView alertText1;

  @NonNull
  public final TextView cameraNameText1;

  @NonNull
  public final TextView cameraNameText2;

  @NonNull
  public final TextView cameraNameText3;

  @NonNull
  public final LinearLayout fontSetHintLayout;

  /**
   * Declared as a RelativeLayout, so the view under this id must be one; the inferred cast from
   * findViewById throws ClassCastException otherwise.
   */
  @NonNull
  public final RelativeLayout fontSetLayout;

  /**
   * Found by id like the text views and passed on without any further setup.
   */
  @NonNull
  public final FontSizeView fontSizeView;

  @NonNull
  public final TextView menuNameText1;

  @NonNull
  public final TextView menuNameText2;

  @NonNull
  public final TextView menuNameText3;

  @NonNull
  public final TextView menuNameText4;

  @NonNull
  public final TextView recentText1;

  @NonNull
  public final TextView recentText2;

  @NonNull
  public final TextView ruleText1;

  @NonNull
  public final TextView ruleText2;

  @NonNull
  public final TextView ruleText3;

  @NonNull
  public final TextView timeText1;

  @NonNull
  public final TextView timeText2;

  @NonNull
  public final TextView timeText3;

  @NonNull
  public final HUINavBar titlebar;

  /**
   * Arguments are positional and many share the TextView type, so their order here must match the
   * call in bind; a swap of two same-typed arguments still compiles.
   */
  private PortalActivityFontSizeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alertText1, @NonNull TextView cameraNameText1,
      @NonNull TextView cameraNameText2, @NonNull TextView cameraNameText3,
      @NonNull LinearLayout fontSetHintLayout, @NonNull RelativeLayout fontSetLayout,
      @NonNull FontSizeView fontSizeView, @NonNull TextView menuNameText1,
      @NonNull TextView menuNameText2, @NonNull TextView menuNameText3,
      @NonNull TextView menuNameText4, @NonNull TextView recentText1,
      @NonNull TextView recentText2, @NonNull TextView ruleText1, @NonNull TextView ruleText2,
      @NonNull TextView ruleText3, @NonNull TextView timeText1, @NonNull TextView timeText2,
      @NonNull TextView timeText3, @NonNull HUINavBar titlebar) {
    this.rootView = rootView;
    this.alertText1 = alertText1;
    this.cameraNameText1 = cameraNameText1;
    this.cameraNameText2 = cameraNameText2;
    this.cameraNameText3 = cameraNameText3;
    this.fontSetHintLayout = fontSetHintLayout;
    this.fontSetLayout = fontSetLayout;
    this.fontSizeView = fontSizeView;
    this.menuNameText1 = menuNameText1;
    this.menuNameText2 = menuNameText2;
    this.menuNameText3 = menuNameText3;
    this.menuNameText4 = menuNameText4;
    this.recentText1 = recentText1;
    this.recentText2 = recentText2;
    this.ruleText1 = ruleText1;
    this.ruleText2 = ruleText2;
    this.ruleText3 = ruleText3;
    this.timeText1 = timeText1;
    this.timeText2 = timeText2;
    this.timeText3 = timeText3;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created with no parent, so its layout_
   * attributes are not applied.
   */
  @NonNull
  public static PortalActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the branch below decides whether to add it.
    View root = inflater.inflate(R.layout.portal_activity_font_size, parent, false);
    if (attachToParent) {
      // Needs a non-null parent here; the @Nullable parameter may be null only when attachToParent
      // is false.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as the root is a RelativeLayout and every
   * listed id is present.
   */
  @NonNull
  public static PortalActivityFontSizeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id at the failed lookup; if
    // ruleText2 is missing, for example, the fourteen earlier lookups have succeeded and id equals
    // R.id.ruleText2.
    missingId: {
      id = R.id.alertText1;
      TextView alertText1 = rootView.findViewById(id);
      if (alertText1 == null) {
        break missingId;
      }

      id = R.id.cameraNameText1;
      TextView cameraNameText1 = rootView.findViewById(id);
      if (cameraNameText1 == null) {
        break missingId;
      }

      id = R.id.cameraNameText2;
      TextView cameraNameText2 = rootView.findViewById(id);
      if (cameraNameText2 == null) {
        break missingId;
      }

      id = R.id.cameraNameText3;
      TextView cameraNameText3 = rootView.findViewById(id);
      if (cameraNameText3 == null) {
        break missingId;
      }

      id = R.id.fontSetHintLayout;
      LinearLayout fontSetHintLayout = rootView.findViewById(id);
      if (fontSetHintLayout == null) {
        break missingId;
      }

      id = R.id.fontSetLayout;
      RelativeLayout fontSetLayout = rootView.findViewById(id);
      if (fontSetLayout == null) {
        break missingId;
      }

      id = R.id.fontSizeView;
      FontSizeView fontSizeView = rootView.findViewById(id);
      if (fontSizeView == null) {
        break missingId;
      }

      id = R.id.menuNameText1;
      TextView menuNameText1 = rootView.findViewById(id);
      if (menuNameText1 == null) {
        break missingId;
      }

      id = R.id.menuNameText2;
      TextView menuNameText2 = rootView.findViewById(id);
      if (menuNameText2 == null) {
        break missingId;
      }

      id = R.id.menuNameText3;
      TextView menuNameText3 = rootView.findViewById(id);
      if (menuNameText3 == null) {
        break missingId;
      }

      id = R.id.menuNameText4;
      TextView menuNameText4 = rootView.findViewById(id);
      if (menuNameText4 == null) {
        break missingId;
      }

      id = R.id.recentText1;
      TextView recentText1 = rootView.findViewById(id);
      if (recentText1 == null) {
        break missingId;
      }

      id = R.id.recentText2;
      TextView recentText2 = rootView.findViewById(id);
      if (recentText2 == null) {
        break missingId;
      }

      id = R.id.ruleText1;
      TextView ruleText1 = rootView.findViewById(id);
      if (ruleText1 == null) {
        break missingId;
      }

      id = R.id.ruleText2;
      TextView ruleText2 = rootView.findViewById(id);
      if (ruleText2 == null) {
        break missingId;
      }

      id = R.id.ruleText3;
      TextView ruleText3 = rootView.findViewById(id);
      if (ruleText3 == null) {
        break missingId;
      }

      id = R.id.timeText1;
      TextView timeText1 = rootView.findViewById(id);
      if (timeText1 == null) {
        break missingId;
      }

      id = R.id.timeText2;
      TextView timeText2 = rootView.findViewById(id);
      if (timeText2 == null) {
        break missingId;
      }

      id = R.id.timeText3;
      TextView timeText3 = rootView.findViewById(id);
      if (timeText3 == null) {
        break missingId;
      }

      id = R.id.titlebar;
      HUINavBar titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all twenty lookups pass, so a wrong root
      // type surfaces as ClassCastException, not as a missing-id error.
      return new PortalActivityFontSizeBinding((RelativeLayout) rootView, alertText1,
          cameraNameText1, cameraNameText2, cameraNameText3, fontSetHintLayout, fontSetLayout,
          fontSizeView, menuNameText1, menuNameText2, menuNameText3, menuNameText4, recentText1,
          recentText2, ruleText1, ruleText2, ruleText3, timeText1, timeText2, timeText3, titlebar);
    }
    // getResourceName yields the full package:type/name form, so the message names the layout id
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
