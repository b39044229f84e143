/*
 * Turns a fragment's lifecycle and visibility callbacks into ImmersionOwner calls. onLazyCreate
 * and onLazyLoad each run at most once, guarded by flags. onLazyLoad waits until onActivityCreated
 * has set created and the fragment's user-visible hint is true. Visibility follows that hint,
 * which onHiddenChanged sets as well. After onDestroy clears the fragment and owner, every
 * callback returns early.
 */
package hik.isee.basic.bar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImmersionHelper {

    /**
     * Set once onLazyLoad has run, so it never runs twice.
     */
    private boolean lazyLoaded;
    /**
     * Set by onActivityCreated; until then a visible hint only triggers onLazyCreate.
     */
    private boolean created;
    /**
     * Set once onLazyCreate has run, from either onCreate or a visible hint.
     */
    private boolean lazyCreated;

    private ImmersionOwner owner;
    private Fragment fragment;

    public ImmersionHelper(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            owner = (ImmersionOwner) fragment;
        } else {
            // Owner is required, so a fragment that does not implement it is rejected at
            // construction.
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Set before the visibility check, so a later visible hint can still run the lazy load.
        this.created = true;
        if (fragment == null || !fragment.getUserVisibleHint()) {
            return;
        }
        if (owner.isImmersionEnabled()) {
            owner.initImmersionBar();
        }
        if (!lazyLoaded) {
            owner.onLazyLoad();
            lazyLoaded = true;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (fragment == null || !fragment.getUserVisibleHint()) {
            return;
        }
        if (owner.isImmersionEnabled()) {
            owner.initImmersionBar();
        }
        owner.onVisible();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (fragment == null) {
            return;
        }
        if (fragment.getUserVisibleHint() && !lazyCreated) {
            owner.onLazyCreate();
            lazyCreated = true;
        }
    }

    public void onDestroy() {
        // With both cleared, later callbacks return early instead of calling a destroyed owner.
        this.fragment = null;
        this.owner = null;
    }

    public void onHiddenChanged(boolean hidden) {
        if (this.fragment == null) {
            return;
        }
        // Hidden maps to not visible; the owner hears about it through setUserVisibleHint.
        this.fragment.setUserVisibleHint(!hidden);
    }

    public void onPause() {
        if (this.fragment == null) {
            return;
        }

        // Reports invisible on every pause, whatever the visible hint says.
        owner.onInvisible();
    }

    public void onResume() {
        if (this.fragment == null || !fragment.getUserVisibleHint()) {
            return;
        }
        owner.onVisible();
    }

    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        if (this.fragment == null) {
            return;
        }
        // Reads the fragment's current hint rather than the parameter; they agree when called
        // after super.setUserVisibleHint.
        if (this.fragment.getUserVisibleHint()) {
            if (!lazyCreated) {
                owner.onLazyCreate();
                lazyCreated = true;
            }
            if (created && this.fragment.getUserVisibleHint()) {
                if (owner.isImmersionEnabled()) {
                    owner.initImmersionBar();
                }
                if (!lazyLoaded) {
                    owner.onLazyLoad();
                    lazyLoaded = true;
                }
                owner.onVisible();
            }
        } else {
            // Invisible is reported only after onActivityCreated.
            if (created) {
                owner.onInvisible();
            }
        }
    }
}
