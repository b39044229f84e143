// Stand-in for the router library's request: a path, the extras (handed to the target as Intent extras), flags,
// request code, transition and callback. One class serves every spelling the callers use.
package com.mellera.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mellera.router.HRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteRequest {
    private final Context context;
    private final Fragment fragment;
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;
    private int requestCode = -1;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private RouteCallback callback;

    public RouteRequest(Context context, String path) {
        this.context = context;
        this.fragment = null;
        this.path = path;
    }

    public RouteRequest(Fragment fragment, String path) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The request's context, or the application context the root handler was given. */
    public Context getContext() {
        return context != null ? context : HRouter.getRootHandler().getContext();
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Puts a value under the Bundle type that fits it (what the target reads back with getXxxExtra). */
    public RouteRequest putExtra(String key, Object value) {
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof List && !(value instanceof ArrayList)) {
            putExtra(key, new ArrayList<>((List<?>) value));
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("cannot put " + value.getClass() + " as an extra: " + key);
        }
        return this;
    }

    public RouteRequest putInt(String key, int value) {
        return putExtra(key, value);
    }

    public RouteRequest setInt(String key, int value) {
        return putExtra(key, value);
    }

    public RouteRequest withInt(String key, int value) {
        return putExtra(key, value);
    }

    public RouteRequest putString(String key, String value) {
        return putExtra(key, value);
    }

    public RouteRequest putList(String key, List<?> value) {
        return putExtra(key, value);
    }

    public RouteRequest withObject(String key, Object value) {
        return putExtra(key, value);
    }

    public RouteRequest withArrayList(String key, ArrayList<?> value) {
        return putExtra(key, value);
    }

    public RouteRequest withStringArrayList(String key, ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    public RouteRequest addParam(String key, Object value) {
        return putExtra(key, value);
    }

    public RouteRequest putParam(String key, Object value) {
        return putExtra(key, value);
    }

    public RouteRequest addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public RouteRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RouteRequest withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public RouteRequest setTransition(int enterAnim, int exitAnim) {
        return withTransition(enterAnim, exitAnim);
    }

    public RouteRequest setCallback(RouteCallback callback) {
        this.callback = callback;
        return this;
    }

    public RouteRequest withCallback(RouteCallback callback) {
        return setCallback(callback);
    }

    public void start() {
        final RouteCallback cb = callback;
        HRouter.getRootHandler().handle(new RouteResult(this), new RouteCallback() {
            @Override
            public void onSuccess(@NonNull RouteResult result) {
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }

            @Override
            public void onError(@NonNull RouteResult result, int code) {
                if (cb != null) {
                    cb.onError(result, code);
                }
            }
        });
    }

    public void navigate() {
        start();
    }

    public void go() {
        start();
    }

    /** Starts the target with the extras, for a result when a request code is set, then applies the transition. */
    void startActivity(Class<?> target) {
        Context ctx = getContext();
        Intent intent = new Intent(ctx, target);
        intent.putExtras(extras);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (fragment != null) {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (ctx instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) ctx).startActivityForResult(intent, requestCode);
            } else {
                ctx.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
        Activity activity = fragment != null ? fragment.getActivity() : ctx instanceof Activity ? (Activity) ctx : null;
        if (activity != null && enterAnim >= 0 && exitAnim >= 0) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
