/*
 * Holds typed references to the views of the device-scan screen, so callers can use them without
 * repeated lookups. A caller gets an instance through inflate, which inflates the layout and hands
 * its root to bind, or calls bind directly on a view that is already inflated. bind looks up each
 * required view by ID in a fixed order and throws on the first one that is absent. Otherwise the
 * fields are filled once through the private constructor and never change afterwards.
 */
package hik.isee.dmphone.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.navbar.HUINavBar;
import hik.isee.dmphone.R;

/**
 * @description See {@link R.layout#dmphone_activity_device_scan}
 */
public final class DmphoneActivityDeviceScanBinding implements ViewBinding {
    /**
     * bind casts the view it is given to LinearLayout, so the layout's top element must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RelativeLayout previewView;

    @NonNull
    public final RelativeLayout framingView;

    @NonNull
    public final SurfaceView surfaceView;

    /**
     * 扫描的线
     */
    @NonNull
    public final ImageView scanLine;

    /**
     * 扫描提示文字
     */
    @NonNull
    public final TextView scanHintText;

    /**
     * 标题栏
     */
    @NonNull
    public final HUINavBar titleBar;

    @NonNull
    public final View topShadowView;

    /**
     * Parameters keep the layout ID names (capture_container, capture_crop_view, capture_preview,
     * capture_scan_line), while the fields they fill are named previewView, framingView,
     * surfaceView and scanLine. Arguments are matched by position, so the order in bind must
     * follow this signature.
     */
    private DmphoneActivityDeviceScanBinding(@NonNull LinearLayout root,
            @NonNull RelativeLayout captureContainer, @NonNull RelativeLayout captureCropView,
            @NonNull SurfaceView capturePreview, @NonNull ImageView captureScanLine,
            @NonNull TextView scanHintText, @NonNull HUINavBar titleBar,
            @NonNull View topShadowView) {
        this.root = root;
        this.previewView = captureContainer;
        this.framingView = captureCropView;
        this.surfaceView = capturePreview;
        this.scanLine = captureScanLine;
        this.scanHintText = scanHintText;
        this.titleBar = titleBar;
        this.topShadowView = topShadowView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DmphoneActivityDeviceScanBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Every failed lookup jumps to the shared error path with id still holding the ID that
        // failed. For example, if capture_preview is absent, the first two lookups succeed and the
        // exception names capture_preview.
        missingId: {
            id = R.id.capture_container;
            RelativeLayout captureContainer = rootView.findViewById(id);
            if (captureContainer == null) {
                break missingId;
            }

            id = R.id.capture_crop_view;
            RelativeLayout captureCropView = rootView.findViewById(id);
            if (captureCropView == null) {
                break missingId;
            }

            id = R.id.capture_preview;
            SurfaceView capturePreview = rootView.findViewById(id);
            if (capturePreview == null) {
                break missingId;
            }

            id = R.id.capture_scan_line;
            ImageView captureScanLine = rootView.findViewById(id);
            if (captureScanLine == null) {
                break missingId;
            }

            id = R.id.scan_hint_text;
            TextView scanHintText = rootView.findViewById(id);
            if (scanHintText == null) {
                break missingId;
            }

            id = R.id.title_bar;
            HUINavBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.top_shadow_view;
            View topShadowView = rootView.findViewById(id);
            if (topShadowView == null) {
                break missingId;
            }

            return new DmphoneActivityDeviceScanBinding((LinearLayout) rootView, captureContainer,
                    captureCropView, capturePreview, captureScanLine, scanHintText, titleBar,
                    topShadowView);
        }
        // Turns the numeric ID into its resource name so that the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DmphoneActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout parameters and is
        // returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DmphoneActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root rather than the parent.
        // The parent, when given, only supplies layout parameters, and the root is attached by
        // hand only when attachToParent is true.
        View root = inflater.inflate(R.layout.dmphone_activity_device_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
