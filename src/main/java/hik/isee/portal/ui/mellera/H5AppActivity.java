/*
 * Web page activity built on the library's StandardActivity. start packs the URL with needLoading
 * false and allowBack true as intent extras, and onCreate calls MelleraHelper.INSTANCE.init after
 * the base setup.
 */
package hik.isee.portal.ui.mellera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.common.hatom.templete.StandardActivity;

public class H5AppActivity extends StandardActivity {
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5AppActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("needLoading", false);
        intent.putExtra("allowBack", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MelleraHelper.INSTANCE.init();
    }
}
