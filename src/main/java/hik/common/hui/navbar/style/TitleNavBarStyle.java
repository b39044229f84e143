/*
 * Plain title style. applyAttributes reads no attributes: it shows the back arrow in the left
 * region and sets a fixed title in the middle region. apply and initialize do nothing.
 */
package hik.common.hui.navbar.style;

import android.content.Context;
import android.content.res.TypedArray;

import hik.common.hui.navbar.HUINavBar;
import hik.common.hui.navbar.R;
import hik.common.hui.navbar.image.NavImageConfig;

public class TitleNavBarStyle extends NavBarStyle {

    public TitleNavBarStyle(Context context, HUINavBar navBar) {
        super(context, navBar);
        initialize();
    }

    @Override
    public void applyAttributes(TypedArray t) {
        //设置左侧默认显示返回键
        NavImageConfig leftImageSize = navBar.getLeftRegion().leftImageConfig;
        leftImageSize.imageVisible = true;
        leftImageSize.imageSrc = R.mipmap.hui_navbar_arrow_left;

        navBar.getMiddleRegion().style.title = "标题1";
    }

    @Override
    public void apply() {
    }

    public void initialize() {
    }

}
