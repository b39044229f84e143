/*
 * Binds the portal main layout to typed view fields under a RelativeLayout root. Either inflate
 * builds the tree from R.layout.portal_activity_main and passes it to bind, or a caller passes an
 * existing tree straight to bind. bind looks up the navigation strip and the pager by ID, and only
 * when both exist creates the holder; otherwise it throws, naming the first ID it could not find.
 */
package hik.isee.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.isee.basic.widget.NoScrollViewPager;
import hik.isee.portal.R;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public final class PortalActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PageNavigationView pageNavigationView;

    @NonNull
    public final NoScrollViewPager viewPager;

    private PortalActivityMainBinding(@NonNull RelativeLayout rootView,
            @NonNull PageNavigationView pageNavigationView,
            @NonNull NoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.pageNavigationView = pageNavigationView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortalActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortalActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, while a non-null parent still
        // supplies its layout parameters. Attaching is done by hand below, so bind gets the same
        // root either way.
        View root = inflater.inflate(R.layout.portal_activity_main, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortalActivityMainBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the exception below, naming its ID.
        int id;
        missingId:
        {
            id = R.id.pageNavigationView;
            // findViewById checks rootView itself and then its descendants, returning the first
            // match, so a duplicated ID binds whichever view the search reaches first.
            PageNavigationView pageNavigationView = rootView.findViewById(id);
            if (pageNavigationView == null) {
                break missingId;
            }

            id = R.id.viewPager;
            NoScrollViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast runs only after both lookups succeed. A root of another type throws
            // ClassCastException here, not the missing-view exception.
            return new PortalActivityMainBinding((RelativeLayout) rootView, pageNavigationView,
                    viewPager);
        }
        // Example: if pageNavigationView is found but viewPager is not, id still holds
        // R.id.viewPager, so its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
