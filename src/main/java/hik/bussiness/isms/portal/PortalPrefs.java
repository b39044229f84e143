package hik.bussiness.isms.portal;

import com.blankj.utilcode.util.SPUtils;

/**
 * The old portal's settings, kept in its own shared preferences.
 */
public class PortalPrefs {
    private static final PortalPrefs INSTANCE = new PortalPrefs();
    private final SPUtils sp = SPUtils.getInstance("portal_prefs");

    public static PortalPrefs getInstance() {
        return INSTANCE;
    }

    /** Whether the user lets new messages show a badge; on until turned off. */
    public boolean isMessageNotifyEnabled() {
        return sp.getBoolean("message_notify_enabled", true);
    }
}
