/*
 * Base fragment that sends the host activity's back presses to an overridable onBackPressed and
 * hands the created view to initView. The callback is registered with the fragment as lifecycle
 * owner, so the dispatcher drives it from the fragment's lifecycle. It holds the fragment only
 * weakly.
 */
package hik.isee.basic.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment {

    /**
     * Enabled from the start, and onBackPressed is empty by default, so back presses are consumed
     * and do nothing until a subclass overrides onBackPressed or disables the callback.
     */
    private final WeakBackPressedCallback backPressedCallback = new WeakBackPressedCallback(true, this);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Passing false lets back presses fall through to other callbacks or the activity's default
     * handling.
     */
    public void setBackPressEnabled(boolean enabled) {
        backPressedCallback.setEnabled(enabled);
    }

    public void onBackPressed() {
    }

    public void initView(View view) {
    }

    private static class WeakBackPressedCallback extends OnBackPressedCallback {

        private final WeakReference<BaseFragment> fragmentRef;

        public WeakBackPressedCallback(boolean enabled, BaseFragment fragment) {
            super(enabled);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleOnBackPressed() {
            BaseFragment fragment = fragmentRef.get();
            // Once the fragment is collected, the press is still consumed but nothing runs.
            if (fragment != null) {
                fragment.onBackPressed();
            }
        }
    }
}
