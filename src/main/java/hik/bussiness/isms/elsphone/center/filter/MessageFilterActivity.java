/*
 * Lets the user pick event-list filters: a level ("1" to "3"), a handle status (-1 for none, 0 or
 * 1) and a rule. Starting values come from intent extras. The presenter then loads rules, levels
 * and the server version, and the view callbacks fill the screen while restoring those selections.
 * Tapping the selected option again clears it, and reset clears everything. The finish button
 * returns the four values under the same extra keys with result code 101.
 */
package hik.bussiness.isms.elsphone.center.filter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.p;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.EventRulesAndLevels;
import hik.bussiness.isms.elsphone.data.bean.EventRulesBreviaryBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean;
import hik.bussiness.isms.elsphone.data.bean.MessageRulesBean;
import hik.bussiness.isms.elsphone.widgets.MessageMaxListView;
import hik.bussiness.isms.elsphone.widgets.ShapeDrawableBuilder;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.utils.SystemUtils;

import java.util.List;

public class MessageFilterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MessageFilterContract.FilterView {
    private View messageLevelLayout;//消息级别
    private List<EventRulesBreviaryBean> rules;//接警规则
    private MessageFilterContract.FilterPresenter presenter;
    /**
     * Set true in onResume and false in onPause; isActive reports it.
     */
    private boolean resumed;

    /**
     * An empty string or -1 means that filter is off.
     */
    private String level = "";
    private String ruleId = "";
    private String ruleName = "";
    private int handleStatus = -1;

    private ImageView levelHighColor, levelMiddleColor, levelLowColor;
    private TextView levelHighText, levelMiddleText, levelLowText;
    private CheckBox levelHighBox, levelMiddleBox, levelLowBox;

    private CheckBox handleBox, unhandleBox;
    private LinearLayout handleStatusLayout;

    private RuleListAdapter ruleAdapter;

    private TextView rulesText;
    private ISMSEmptyView emptyView;

    @Override
    public void setPresenter(MessageFilterContract.FilterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elsphone_activity_event_filter);
        if (getIntent() != null) {
            // The status defaults to -1, but a missing string extra comes back as null and
            // replaces the "" defaults, which is why later code compares against null.
            handleStatus = getIntent().getIntExtra("event_handle_status", -1);
            ruleId = getIntent().getStringExtra("event_rule_id");
            level = getIntent().getStringExtra("event_level");
            ruleName = getIntent().getStringExtra("event_rule_name");
        }
        initViews();
        initTitleBar();
        // Loading starts only after the views are bound, because the result callbacks write
        // straight into them.
        presenter = new MessageFilterPresenter(this);
        presenter.loadFilterData();
    }

    private void initViews() {
        //初始化处警状态
        handleStatusLayout = (LinearLayout) findViewById(R.id.handle_status_layout);
        unhandleBox = (CheckBox) findViewById(R.id.event_unhandle_box);
        handleBox = (CheckBox) findViewById(R.id.event_handle_box);
        //消息级别
        messageLevelLayout = findViewById(R.id.message_level_layout);
        levelHighColor = (ImageView) findViewById(R.id.level_high_color);
        levelMiddleColor = (ImageView) findViewById(R.id.level_middle_color);
        levelLowColor = (ImageView) findViewById(R.id.level_low_color);
        levelHighText = (TextView) findViewById(R.id.level_high_text);
        levelMiddleText = (TextView) findViewById(R.id.level_middle_text);
        levelLowText = (TextView) findViewById(R.id.level_low_text);

        levelHighBox = (CheckBox) findViewById(R.id.level_high_box);
        levelMiddleBox = (CheckBox) findViewById(R.id.level_middle_box);
        levelLowBox = (CheckBox) findViewById(R.id.level_low_box);
        //接警规则
        rulesText = (TextView) findViewById(R.id.message_rules_text);
        findViewById(R.id.message_filter_finish_text).setOnClickListener(this);
        MessageMaxListView rulesListView = (MessageMaxListView) findViewById(R.id.message_rules_view);
        // rules is still null here; the real list reaches the adapter later through setRules in
        // updateRules.
        ruleAdapter = new RuleListAdapter(this, rules);
        rulesListView.setAdapter(ruleAdapter);
        rulesListView.setOnItemClickListener(this);
        findViewById(R.id.message_filter_reset_text).setOnClickListener(this);
        findViewById(R.id.level_high_layout).setOnClickListener(this);
        findViewById(R.id.level_middle_layout).setOnClickListener(this);
        findViewById(R.id.level_low_layout).setOnClickListener(this);
        findViewById(R.id.event_handle_layout).setOnClickListener(this);
        findViewById(R.id.event_unhandle_layout).setOnClickListener(this);
        // The level section stays hidden until updateLevels has set its boxes, colours and labels.
        messageLevelLayout.setVisibility(View.INVISIBLE);
    }

    private void initTitleBar() {
        IsmsCommonTitleBar titleBar = (IsmsCommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftViewOnClickListener(v -> {
                onLeftClick(v);
        });

        emptyView = (ISMSEmptyView) findViewById(R.id.empty_view);
        emptyView.setErrorTextClickListener(view -> {
            onRetryClick(view);
        });
    }

    private void onLeftClick(View v) {
        finish();
    }

    /**
     * Shows the loading state and reloads; the outcome arrives through showFilterData or
     * showError.
     */
    private void onRetryClick(View view) {
        emptyView.showLoading();
        presenter.loadFilterData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position indexes rules directly. Clicking the rule that is already selected
        // clears the id, the name and the adapter highlight (-1); any other rule replaces them.
        if (rules != null && rules.size() > 0) {
            EventRulesBreviaryBean rule = rules.get(i);
            if (rule != null) {
                if (ruleId != null && ruleId.equals(rule.getEventRuleId())) {
                    ruleId = "";
                    ruleName = "";
                    ruleAdapter.setSelectedPosition(-1);
                } else {
                    ruleId = rule.getEventRuleId();
                    ruleName = rule.getRuleName();
                    ruleAdapter.setSelectedPosition(i);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All four values are returned even when they are empty or -1; the caller must check
        // result code 101.
        if (id == R.id.message_filter_finish_text) { // 完成
            Intent intent = new Intent();
            intent.putExtra("event_level", level);
            intent.putExtra("event_handle_status", handleStatus);
            intent.putExtra("event_rule_id", ruleId);
            intent.putExtra("event_rule_name", ruleName);
            setResult(101, intent);
            finish();
        } else if (id == R.id.level_high_layout) {
            // "3", "2" and "1" are high, middle and low, the same keys that updateLevels matches
            // against the server's level list.
            selectLevel("3");
        } else if (id == R.id.level_middle_layout) {
            selectLevel("2");
        } else if (id == R.id.level_low_layout) {
            selectLevel("1");
        } else if (id == R.id.event_handle_layout) {
            selectHandleStatus(1);
        } else if (id == R.id.event_unhandle_layout) {
            selectHandleStatus(0);
        } else if (id == R.id.message_filter_reset_text) {// 重置
            resetFilter();
        }
    }

    /**
     * @param status 0: 未处理 1:已处理
     */
    private void selectHandleStatus(int status) {
        // Both boxes are cleared before one is checked, so at most one is ever checked. For
        // example, with handleStatus 1, tapping unhandled sets 0 and checks only unhandleBox, and
        // tapping unhandled again returns to -1 with both unchecked.
        if (status == handleStatus) {
            handleBox.setChecked(false);
            unhandleBox.setChecked(false);
            handleStatus = -1;
        } else {
            handleBox.setChecked(false);
            unhandleBox.setChecked(false);
            handleStatus = status;
            if (status == 1) {
                handleBox.setChecked(true);
            } else if (status == 0) {
                unhandleBox.setChecked(true);
            }
        }
    }

    /**
     * 设置消息级别
     *
     * @param levelt 消息级别
     */
    private void selectLevel(String levelt) {
        // equals is called on the non-null argument, so a null level from the intent simply counts
        // as a new choice.
        if(levelt.equals(level)){
            level = "";
            levelHighBox.setChecked(false);
            levelMiddleBox.setChecked(false);
            levelLowBox.setChecked(false);
        }else{
            level = levelt;
            levelHighBox.setChecked(false);
            levelMiddleBox.setChecked(false);
            levelLowBox.setChecked(false);
            if(TextUtils.equals(levelt,"3")){
                levelHighBox.setChecked(true);
            }else if(TextUtils.equals(levelt,"2")){
                levelMiddleBox.setChecked(true);
            }else if(TextUtils.equals(levelt,"1")){
                levelLowBox.setChecked(true);
            }
        }
    }

    /**
     * 重置过滤
     */
    private void resetFilter() {
        // Only the on-screen state is cleared; nothing is returned to the caller until finish is
        // pressed.
        handleStatus = -1;
        level = "";
        ruleId = "";
        ruleName = "";
        handleBox.setChecked(false);
        unhandleBox.setChecked(false);
        levelHighBox.setChecked(false);
        levelMiddleBox.setChecked(false);
        levelLowBox.setChecked(false);
        ruleAdapter.setSelectedPosition(-1);
    }

    @Override
    public void showFilterData(EventRulesAndLevels data) {
        // Rules, then levels, then handle status are filled from one result; each step restores
        // the selection carried in from the intent.
        emptyView.setVisibility(View.GONE);
        // 初始化接警规则
        updateRules(data.messageRulesBean);
        // 初始化消息级别
        updateLevels(data.messageLevelListBean);
        // 初始化处警状态
        updateHandleStatusVisibility(data.elsVersion);
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        // Only the error view is shown; the error code and message are not used, and retry goes
        // through onRetryClick.
        emptyView.showError();
    }

    private void updateHandleStatusVisibility(String version) {
        // The handle-status section appears only when the version compares at or above "1.2.0";
        // for example, "1.1.5" hides it. A hidden section still leaves handleStatus to be returned
        // on finish.
        if (SystemUtils.compareVersion(version, "1.2.0") >= 0) {
            handleStatusLayout.setVisibility(View.VISIBLE);
            if (handleStatus == 0) {
                unhandleBox.setChecked(true);
                handleBox.setChecked(false);
            } else if (handleStatus == 1) {
                handleBox.setChecked(true);
                unhandleBox.setChecked(false);
            } else {
                handleBox.setChecked(false);
                unhandleBox.setChecked(false);
            }
        } else {
            handleStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新消息等级
     *
     * @param messageLevelListBean 级别列表
     */
    private void updateLevels(MessageLevelListBean messageLevelListBean) {
        levelHighBox.setChecked(false);
        levelMiddleBox.setChecked(false);
        levelLowBox.setChecked(false);
        // A null level is mapped to "" because a switch on a null String throws
        // NullPointerException.
        switch (level == null ? "" : level) {
            case "1":
                levelLowBox.setChecked(true);
                break;
            case "2":
                levelMiddleBox.setChecked(true);
                break;
            case "3":
                levelHighBox.setChecked(true);
                break;
            default:
                break;
        }
        // Each entry's key is turned into a string, so a numeric 3 and a text "3" both match;
        // unknown keys are skipped. Each entry gets a round-rect colour icon and its label, and a
        // bad colour string makes parseColor throw.
        if (messageLevelListBean != null && !messageLevelListBean.getList().isEmpty()) {
            for (MessageLevelBean levels : messageLevelListBean.getList()) {
                ShapeDrawableBuilder iconDrawable = ShapeDrawableBuilder.builder().buildRoundRect("",
                        Color.parseColor(levels.getColor()),
                        p.a(4));
                String value = levels.getValue();
                switch (String.valueOf(levels.getKey())) {
                    case "3":
                        levelHighColor.setImageDrawable(iconDrawable);
                        levelHighText.setText(value);
                        break;
                    case "2":
                        levelMiddleColor.setImageDrawable(iconDrawable);
                        levelMiddleText.setText(value);
                        break;
                    case "1":
                        levelLowColor.setImageDrawable(iconDrawable);
                        levelLowText.setText(value);
                        break;
                }
            }
        }
        // The section is revealed even when the level list is null or empty, leaving the layout's
        // default icons and labels.
        messageLevelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新接警规则
     *
     * @param rulesBreviaryBean 规则列表
     */
    public void updateRules(MessageRulesBean rulesBreviaryBean) {
        //接警规则
        if (rulesBreviaryBean == null) {
            // A null bean shows the empty view and keeps whatever rules were loaded before.
            emptyView.showEmpty();
            return;
        }
        // A non-null bean hides the empty view even when its list is empty; in that case only the
        // rules heading is hidden.
        emptyView.setVisibility(View.GONE);
        rules = rulesBreviaryBean.getList();
        ruleAdapter.setRules(rules);
        ruleAdapter.notifyDataSetChanged();
        if (rules == null || rules.size() == 0) {
            rulesText.setVisibility(View.GONE);
            return;
        }
        // Restores the highlight for the incoming ruleId. With no match the adapter's selection is
        // left as it was; if several rules share the id, the last one wins.
        for (int i = 0; i < rules.size(); i++) {
            if (ruleId != null && ruleId.equals(rules.get(i).getEventRuleId())) {
                ruleAdapter.setSelectedPosition(i);
            }
        }
    }

    @Override
    public boolean isActive() {
        // True only between onResume and onPause.
        return resumed;
    }
}
