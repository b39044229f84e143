/*
 * Defines how status bar icon colour is switched, with one overload each for an Activity, a
 * Fragment or a Window. Implementations can then apply platform-specific flags behind a single
 * interface.
 */
package com.common.hatom.statusbar;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface OsStatusBarCompat {
    /**
     * 设置状态栏文字颜色
     *
     * @param isDarkMode true:白底黑字，false:黑底白字
     */
    void setDarkIconMode(@NonNull Activity activity, boolean isDarkMode);

     /**
     * 设置状态栏文字颜色
     *
     * @param isDarkMode true:白底黑字，false:黑底白字
     */
    void setDarkIconMode(@NonNull Fragment fragment, boolean isDarkMode);

    /**
     * 设置状态栏文字颜色
     *
     * @param isDarkMode true:白底黑字，false:黑底白字
     */
    void setDarkIconMode(@NonNull Window window, boolean isDarkMode);
}
