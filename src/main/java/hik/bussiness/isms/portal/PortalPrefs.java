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

    public boolean isLoggedIn() {
        return sp.getBoolean("logged_in", false);
    }

    /** Whether the user takes push messages; on until turned off. */
    public boolean isPushEnabled() {
        return sp.getBoolean("push_enabled", true);
    }

    public boolean isLogEnabled() {
        return sp.getBoolean("log_enabled", false);
    }

    public void setLogEnabled(boolean enabled) {
        sp.put("log_enabled", enabled);
    }

    /** The key the log library encrypts uploads with; none is stored until one is set. */
    public String getLogSecretKey() {
        return sp.getString("log_secret_key", "");
    }
}
