// Stand-in for the maker's resource lookup by name (menu keys name strings, menu images name drawables).
package hik.common.hi.framework.module.utils;

import android.content.Context;
import android.text.TextUtils;

public class ResourceUtil {
    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getImageResourceId(Context context, String name) {
        int id = getId(context, name, "drawable");
        return id != 0 ? id : getId(context, name, "mipmap");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
