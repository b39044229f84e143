/*
 * Supplies the auth module's entries for the framework's item-view lists. For the "b-auth" build
 * name it builds a single setting row that opens the "/authSecure" route when tapped. It
 * contributes nothing to the settings list.
 */
package hik.isee.auth.framework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate;
import hik.isee.auth.R;
import hik.isee.auth.widget.SettingView;

import com.mellera.router.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class AuthItemDelegate implements IHiItemViewDelegate {

  @Override
  public List<View> getMeItemViewsOfModule(final Context context, String buildName,
      List<String> treeInfo) {
    // TextUtils.equals accepts a null buildName, which yields the empty list; treeInfo is never
    // read.
    if (!TextUtils.equals("b-auth", buildName)) {
      return Collections.emptyList();
    }
    SettingView view = new SettingView(context);
    view.setLeftImageResource(R.drawable.auth_ic_nav_safe_black_24);
    view.setTitleText(context.getString(R.string.isecurephone_auth_user_account_with_safe_name));
    view.setDividerVisible(false);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Uses the context captured from the call, so the route starts from the context that asked
        // for the views.
        Router.start(context, "/authSecure");
      }
    });
    // A mutable list is returned here, while the non-matching case returns the immutable empty
    // list, so callers cannot rely on adding to every result.
    List<View> list = new ArrayList<>();
    list.add(view);
    return list;
  }

  @Override
  public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> tags) {
    return Collections.emptyList();
  }
}
