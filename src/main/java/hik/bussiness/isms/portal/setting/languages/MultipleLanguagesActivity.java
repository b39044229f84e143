/*
 * Lists language choices and applies the tapped one across the app by restarting into
 * MainActivity. The order of the code list fixes the mapping from list position to stored code.
 * The code stored in PortalPrefs picks the row selected at start.
 */
package hik.bussiness.isms.portal.setting.languages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blankj.utilcode.util.Utils;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.R;
import hik.bussiness.isms.portal.main.MainActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.LanguageUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MultipleLanguagesActivity extends BaseActivity {

    /**
     * Filled once in initLanguageList. A row's position is the index the click handler reads back,
     * so the adapter must show the rows in this same order.
     */
    private List<String> languageCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_multiple_languages);
        initTitleBar();
        initLanguageList();
    }

    private void initTitleBar() {
        IsmsCommonTitleBar ismsTitleBar = (IsmsCommonTitleBar) findViewById(R.id.setting_title_layout);
        ismsTitleBar.setTitleTextStr(getString(R.string.portal_multiple_languages));
        ismsTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initLanguageList() {
        languageCodes.add("default");
        languageCodes.add("zh");
        languageCodes.add("en");
        String currentLanguageCode = PortalPrefs.getInstance().getLanguage();
        // indexOf returns -1 when the stored code is none of the three, and that -1 is handed to
        // the adapter unchanged.
        int currentLanguage = languageCodes.indexOf(currentLanguageCode);
        ListView languageListView = (ListView) findViewById(R.id.language_list_view);
        LanguageAdapter languageAdapter = new LanguageAdapter(this, languageCodes);
        languageAdapter.setSelectedPosition(currentLanguage);
        languageListView.setAdapter(languageAdapter);
        languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String language = languageCodes.get(position);
                // The order matters: persist the code, apply it to this activity and to the
                // context from Utils.a(), close every activity, and only then start MainActivity.
                PortalPrefs.getInstance().setLanguage(language);
                //更新使用资源语言
                LanguageUtils.applyLanguage(MultipleLanguagesActivity.this, language);
                LanguageUtils.applyLanguage(Utils.a(), language);
                //关闭所有Activity
                HiFrameworkApplication.getInstance().killAllActivity();
                //重启首页
                Intent intent = new Intent(Utils.a(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
                // Combined, they make MainActivity the root of a fresh task, and the launch is
                // marked with is_from_language.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("is_from_language", true);
                startActivity(intent);
            }
        });
    }
}
