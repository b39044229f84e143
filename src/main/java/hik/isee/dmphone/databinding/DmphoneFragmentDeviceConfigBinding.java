/*
 * Holds typed references to the views of the device configuration form. These are the navigation
 * bar, a region path label, and input fields for name, serial number, verification code, phase,
 * building and unit. They also include two selectable rows, for network and sub-model, each with a
 * title, a value text, an arrow and a container. inflate creates the layout under an optional
 * parent and hands its root to bind, which resolves all sixteen child views by ID in order. Any
 * missing view aborts binding with an exception naming its ID, so the constructor runs only when
 * every view has been found.
 */
package hik.isee.dmphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hik.common.hui.input.HUIInputExtend;
import hik.common.hui.navbar.HUINavBar;
import hik.isee.dmphone.R;

/**
 * @description See {@link R.layout#dmphone_fragment_device_config}
 */
public final class DmphoneFragmentDeviceConfigBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind, so the layout's top element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * 栋号输入框
     */
    @NonNull
    public final HUIInputExtend deviceBuildingView;

    /**
     * The device name input, bound from device_name_edit. Like every other field here it is
     * required, so removing it from the layout makes bind throw.
     */
    @NonNull
    public final HUIInputExtend deviceNameEdit;

    /**
     * 下一级箭头
     */
    @NonNull
    public final ImageView deviceNetArrow;

    /**
     * Declared as a TextView rather than an HUIInputExtend, so code using it gets TextView
     * methods, unlike the input fields around it.
     */
    @NonNull
    public final TextView deviceNetEdit;

    @NonNull
    public final RelativeLayout deviceNetLayout;

    @NonNull
    public final TextView deviceNetTitle;

    /**
     * 分期输入框
     */
    @NonNull
    public final HUIInputExtend devicePhaseView;

    /**
     * 设备序列号输入框
     */
    @NonNull
    public final HUIInputExtend deviceSerialNum;

    /**
     * 下一级箭头
     */
    @NonNull
    public final ImageView deviceSubModelArrow;

    /**
     * Declared as a TextView like deviceNetEdit, and bound from device_sub_model_edit.
     */
    @NonNull
    public final TextView deviceSubModelEdit;

    @NonNull
    public final RelativeLayout deviceSubModelLayout;

    @NonNull
    public final TextView deviceSubModelTitle;

    /**
     * 单元输入框
     */
    @NonNull
    public final HUIInputExtend deviceUnitView;

    /**
     * 验证码输入框
     */
    @NonNull
    public final HUIInputExtend deviceVerificationCodeEdit;

    /**
     * 域结构路径
     */
    @NonNull
    public final TextView regionNamePath;

    /**
     * 标题栏
     */
    @NonNull
    public final HUINavBar titleBar;

    /**
     * Arguments are assigned by position, and several parameters share a type (HUIInputExtend,
     * TextView, RelativeLayout, ImageView). A swapped argument in bind would still compile but
     * would put views in the wrong fields.
     */
    private DmphoneFragmentDeviceConfigBinding(@NonNull LinearLayout root,
            @NonNull HUIInputExtend deviceBuildingView, @NonNull HUIInputExtend deviceNameEdit,
            @NonNull ImageView deviceNetArrow, @NonNull TextView deviceNetEdit,
            @NonNull RelativeLayout deviceNetLayout, @NonNull TextView deviceNetTitle,
            @NonNull HUIInputExtend devicePhaseView, @NonNull HUIInputExtend deviceSerialNum,
            @NonNull ImageView deviceSubModelArrow, @NonNull TextView deviceSubModelEdit,
            @NonNull RelativeLayout deviceSubModelLayout, @NonNull TextView deviceSubModelTitle,
            @NonNull HUIInputExtend deviceUnitView,
            @NonNull HUIInputExtend deviceVerificationCodeEdit, @NonNull TextView regionNamePath,
            @NonNull HUINavBar titleBar) {
        this.root = root;
        this.deviceBuildingView = deviceBuildingView;
        this.deviceNameEdit = deviceNameEdit;
        this.deviceNetArrow = deviceNetArrow;
        this.deviceNetEdit = deviceNetEdit;
        this.deviceNetLayout = deviceNetLayout;
        this.deviceNetTitle = deviceNetTitle;
        this.devicePhaseView = devicePhaseView;
        this.deviceSerialNum = deviceSerialNum;
        this.deviceSubModelArrow = deviceSubModelArrow;
        this.deviceSubModelEdit = deviceSubModelEdit;
        this.deviceSubModelLayout = deviceSubModelLayout;
        this.deviceSubModelTitle = deviceSubModelTitle;
        this.deviceUnitView = deviceUnitView;
        this.deviceVerificationCodeEdit = deviceVerificationCodeEdit;
        this.regionNamePath = regionNamePath;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DmphoneFragmentDeviceConfigBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup reuses id, so when a view is missing the break leaves id holding that view's
        // ID. For example, if device_serial_num is absent, seven lookups succeed and the exception
        // names device_serial_num.
        missingId: {
            id = R.id.device_building_view;
            HUIInputExtend deviceBuildingView = rootView.findViewById(id);
            if (deviceBuildingView == null) {
                break missingId;
            }

            id = R.id.device_name_edit;
            HUIInputExtend deviceNameEdit = rootView.findViewById(id);
            if (deviceNameEdit == null) {
                break missingId;
            }

            // The network row needs four IDs (arrow, edit, layout, title); the sub-model row below
            // needs the same four, looked up in the same order.
            id = R.id.device_net_arrow;
            ImageView deviceNetArrow = rootView.findViewById(id);
            if (deviceNetArrow == null) {
                break missingId;
            }

            id = R.id.device_net_edit;
            TextView deviceNetEdit = rootView.findViewById(id);
            if (deviceNetEdit == null) {
                break missingId;
            }

            id = R.id.device_net_layout;
            RelativeLayout deviceNetLayout = rootView.findViewById(id);
            if (deviceNetLayout == null) {
                break missingId;
            }

            id = R.id.device_net_title;
            TextView deviceNetTitle = rootView.findViewById(id);
            if (deviceNetTitle == null) {
                break missingId;
            }

            id = R.id.device_phase_view;
            HUIInputExtend devicePhaseView = rootView.findViewById(id);
            if (devicePhaseView == null) {
                break missingId;
            }

            id = R.id.device_serial_num;
            HUIInputExtend deviceSerialNum = rootView.findViewById(id);
            if (deviceSerialNum == null) {
                break missingId;
            }

            id = R.id.device_sub_model_arrow;
            ImageView deviceSubModelArrow = rootView.findViewById(id);
            if (deviceSubModelArrow == null) {
                break missingId;
            }

            id = R.id.device_sub_model_edit;
            TextView deviceSubModelEdit = rootView.findViewById(id);
            if (deviceSubModelEdit == null) {
                break missingId;
            }

            id = R.id.device_sub_model_layout;
            RelativeLayout deviceSubModelLayout = rootView.findViewById(id);
            if (deviceSubModelLayout == null) {
                break missingId;
            }

            id = R.id.device_sub_model_title;
            TextView deviceSubModelTitle = rootView.findViewById(id);
            if (deviceSubModelTitle == null) {
                break missingId;
            }

            id = R.id.device_unit_view;
            HUIInputExtend deviceUnitView = rootView.findViewById(id);
            if (deviceUnitView == null) {
                break missingId;
            }

            id = R.id.device_verification_code_edit;
            HUIInputExtend deviceVerificationCodeEdit = rootView.findViewById(id);
            if (deviceVerificationCodeEdit == null) {
                break missingId;
            }

            id = R.id.region_name_path;
            TextView regionNamePath = rootView.findViewById(id);
            if (regionNamePath == null) {
                break missingId;
            }

            // title_bar is also used by other layouts, but findViewById searches only this
            // rootView and its descendants, so it resolves within this form.
            id = R.id.title_bar;
            HUINavBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed; the cast requires the root to be a
            // LinearLayout.
            return new DmphoneFragmentDeviceConfigBinding((LinearLayout) rootView, deviceBuildingView,
                    deviceNameEdit, deviceNetArrow, deviceNetEdit, deviceNetLayout, deviceNetTitle,
                    devicePhaseView, deviceSerialNum, deviceSubModelArrow, deviceSubModelEdit,
                    deviceSubModelLayout, deviceSubModelTitle, deviceUnitView,
                    deviceVerificationCodeEdit, regionNamePath, titleBar);
        }
        // getResourceName yields a name in package:type/entry form, which makes the message
        // identify the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DmphoneFragmentDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate's return value as the layout root. The parent, when given,
        // only supplies layout parameters, and the root is added to it afterwards if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dmphone_fragment_device_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
