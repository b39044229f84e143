/*
 * Binds the guide screen layout. bind looks up the dots layout, enter button, pass text and view
 * pager by id in that order and wraps them with the RelativeLayout root, throwing a
 * NullPointerException that names the first id not found. The inflate overloads create the layout
 * unattached, add it to the parent when asked, and then call bind.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import hik.isee.portal.R;

public final class PortalActivityGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout guideDotsLayout;

  @NonNull
  public final Button guideEnterButton;

  @NonNull
  public final TextView guidePassText;

  /**
   * bind attaches no adapter or page listener; it only finds the pager.
   */
  @NonNull
  public final ViewPager guideViewPager;

  private PortalActivityGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout guideDotsLayout, @NonNull Button guideEnterButton,
      @NonNull TextView guidePassText, @NonNull ViewPager guideViewPager) {
    this.rootView = rootView;
    this.guideDotsLayout = guideDotsLayout;
    this.guideEnterButton = guideEnterButton;
    this.guidePassText = guidePassText;
    this.guideViewPager = guideViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortalActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment happens below, and asking for it
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.portal_activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortalActivityGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guideDotsLayout;
      LinearLayout guideDotsLayout = rootView.findViewById(id);
      if (guideDotsLayout == null) {
        break missingId;
      }

      id = R.id.guideEnterButton;
      Button guideEnterButton = rootView.findViewById(id);
      if (guideEnterButton == null) {
        break missingId;
      }

      id = R.id.guidePassText;
      TextView guidePassText = rootView.findViewById(id);
      if (guidePassText == null) {
        break missingId;
      }

      id = R.id.guideViewPager;
      ViewPager guideViewPager = rootView.findViewById(id);
      if (guideViewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the four lookups, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new PortalActivityGuideBinding((RelativeLayout) rootView, guideDotsLayout,
          guideEnterButton, guidePassText, guideViewPager);
    }
    // id holds the first id that failed: with only the pass text absent, for example, it is
    // R.id.guidePassText, since the dots layout and button were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
