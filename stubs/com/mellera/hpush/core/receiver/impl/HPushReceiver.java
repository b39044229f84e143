// Stand-in for the push library's broadcast receiver of dispatched messages: a broadcast's "content" extra is
// dispatched to the listeners.
package com.mellera.hpush.core.receiver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellera.hpush.HPushConfig;

public class HPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HPushConfig.dispatchMessage(context, intent.getStringExtra("content"), intent.getStringExtra("title"), null);
    }
}
