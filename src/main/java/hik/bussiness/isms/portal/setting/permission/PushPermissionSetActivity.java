/*
 * Shows whether notifications and background running are allowed and gives a way into the system
 * settings for each, plus an auto-start entry. onResume refreshes the two status labels, so they
 * change after the user comes back from the settings screens. A row that is already granted opens
 * its settings page directly. A row that is not granted first shows an explanation dialog, whose
 * confirm button opens the same page. The top tip ends in a link-styled, clickable segment that
 * opens AboutWebActivity.
 */
package hik.bussiness.isms.portal.setting.permission;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.setting.about.AboutWebActivity;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.hui.dialog.MessageDialog;

/**
 * 描述:
 *      推送权限设置
 */
public class PushPermissionSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Status label for the notification permission, refreshed in onResume.
     */
    private TextView notificationSetText;
    /**
     * Status label for background running, refreshed in onResume.
     */
    private TextView runBackgroundSetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_push_permission_set);

        IsmsCommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleTextStr(getString(R.string.portal_push_permission_setting));
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView topTipsText = findViewById(R.id.top_tips_text);
        SpannableString spannableString = new SpannableString(getString(R.string.portal_permission_top_tips));
        String moreInfo = getString(R.string.portal_more_infomation);
        // The colored and clickable range is the last moreInfo.length() characters of the tip.
        // With a 40-character tip and a 4-character link text it spans 36 to 40, so the tip text
        // is expected to end with that string.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.hui_link)),spannableString.length() - moreInfo.length(),
                spannableString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AboutWebSpan(),spannableString.length() - moreInfo.length(),
                spannableString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpan.
        topTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped link from showing a colored press background.
        topTipsText.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        topTipsText.setText(spannableString);

        findViewById(R.id.notification_set_layout).setOnClickListener(this);
        notificationSetText = findViewById(R.id.notification_set_text);

        findViewById(R.id.allow_run_backgroud_layout).setOnClickListener(this);
        runBackgroundSetText = findViewById(R.id.run_back_set_text);

        findViewById(R.id.auto_start_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are read again on each resume, not just once in onCreate.
        notificationSetText.setText(PermissionUtils.isNotificationEnabled() ? R.string.portal_already_granted : R.string.portal_not_authorized);
        runBackgroundSetText.setText(PermissionUtils.isRunBackgroundAllowed() ? R.string.portal_already_granted : R.string.portal_not_authorized);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.notification_set_layout) {
            handleNotificationClick();
        } else if (id == R.id.allow_run_backgroud_layout) {
            handleBackgroundRunClick();
        } else if (id == R.id.auto_start_layout) {
            // Auto-start has no status label and no explanation dialog; it always opens its
            // settings page directly.
            PermissionUtils.openAutoStartSetting(this);
        }
    }

    /**
     * An inner class, so it can use the enclosing activity to start the web screen.
     */
    class AboutWebSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the default underline; the color comes from the ForegroundColorSpan covering
            // the same range.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(PushPermissionSetActivity.this, AboutWebActivity.class);
            intent.putExtra("about_web_mode",3);
            startActivity(intent);
        }
    }

    /**
     * When background running is already allowed it opens the settings page; otherwise it explains
     * first.
     */
    private void handleBackgroundRunClick(){
        if(PermissionUtils.isRunBackgroundAllowed()){
            PermissionUtils.openRunBackgroundSetting(this);
        }else{
            showBackgroundDialog();
        }
    }

    private void handleNotificationClick(){
        if(PermissionUtils.isNotificationEnabled()){
            PermissionUtils.openNotificationSetting(this);
        }else{
            showNotificationDialog();
        }
    }

    /**
     * The body is the detail text followed by a suggestion to grant the permission. Cancel only
     * closes the dialog, while confirm closes it and opens the notification settings.
     */
    private void showNotificationDialog() {
        String message = getString(R.string.portal_notification_tip_detail_text);
        message += getString(R.string.portal_suggest_give_this_permission);
        final MessageDialog dialog = new MessageDialog.Builder(this)
                .setTitle(getString(R.string.portal_notification_tip_text))
                .setContent(message)
                .setButtonTexts(new String[]{getString(R.string.portal_cancel),getString(R.string.portal_confirm)})
                .build();
        dialog.show();
        // The listeners are passed in the same order as the button texts, cancel first and confirm
        // second.
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PermissionUtils.openNotificationSetting(PushPermissionSetActivity.this);
            }
        });
    }

    /**
     * Same flow as the notification dialog, but the texts and the confirm target are those for
     * background running.
     */
    private void showBackgroundDialog() {
        String message = getString(R.string.portal_allow_run_background_detail_text);
        message += getString(R.string.portal_suggest_give_this_permission);
        final MessageDialog dialog = new MessageDialog.Builder(this)
                .setTitle(getString(R.string.portal_allow_run_background_text))
                .setContent(message)
                .setButtonTexts(new String[]{getString(R.string.portal_cancel),getString(R.string.portal_confirm)})
                .build();
        dialog.show();
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before leaving for the system settings page.
                PermissionUtils.openRunBackgroundSetting(PushPermissionSetActivity.this);
            }
        });
    }
}
