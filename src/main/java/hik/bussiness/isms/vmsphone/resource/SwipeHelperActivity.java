/*
 * Shows a one-screen guide for a swipe gesture: the launching intent's boolean "swipe_direction"
 * extra picks one of two image and text pairs, and a tap on the root layout closes the screen.
 * When the configuration changes, it sets the guide image's size according to orientation.
 */
package hik.bussiness.isms.vmsphone.resource;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import hik.bussiness.isms.vmsphone.R;

/**
 * @Description: 侧滑操作引导页
 */

public class SwipeHelperActivity extends Activity implements View.OnClickListener {
    protected ImageView imageView;
    protected TextView nameView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_swipe_helper);
        // When the extra is absent it defaults to false, so the left-swipe image and text are
        // shown.
        boolean swipeDirection = getIntent().getBooleanExtra("swipe_direction", false);
        bindViews(swipeDirection);
    }

    private void bindViews(boolean isSwipeRight) {
        LinearLayout layout = findViewById(R.id.swipe_help_layout);
        layout.setOnClickListener(this);

        imageView = findViewById(R.id.swipe_help_imgView);
        nameView = findViewById(R.id.swipe_name_view);
        // True shows the previous-level image with the swipe-right text; false shows the
        // next-level image with the swipe-left text.
        imageView.setImageResource(isSwipeRight ? R.drawable.vmsphone_img_guide_tree_previous_level :
                R.drawable.vmsphone_img_guide_tree_next_level);
        nameView.setText(isSwipeRight ? R.string.vmsphone_swipe_right : R.string.vmsphone_swipe_left);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This relies on bindViews having assigned imageView in onCreate. The params are changed
        // in place: 100x140 dp in landscape, wrap content in portrait.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (ScreenUtils.isLandscape()) {
            lp.width = SizeUtils.dp2px(100);
            lp.height = SizeUtils.dp2px(140);
        } else if (ScreenUtils.isPortrait()) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the root layout registers this listener, so tapping it is the one way this screen
        // finishes itself.
        if (v.getId() == R.id.swipe_help_layout) {
            finish();
        }
    }
}
