/*
 * Plays one sound resource at a time through a single static MediaPlayer, which releases itself
 * when playback completes.
 */
package com.mellera.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Sound utils
 */
public final class SoundUtils {

    private SoundUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 播放器
     */
    private static MediaPlayer player;

    /**
     * 播放声音，声音播放完成后会主动回收内存
     *
     * @param context 上下文
     * @param resId   资源ID
     */
    public static synchronized void play(Context context, int resId) {
        // 只能同时播放一个
        if (player == null) {
            // While a player is alive, later calls skip creation and call start on the existing
            // player, ignoring the new resId.
            player = MediaPlayer.create(context, resId);
            if (player == null) {
                return;
            }
            // 播放器需要回收
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Locks the class, the same monitor as the synchronized play method, so
                    // release cannot interleave with a concurrent start.
                    synchronized (SoundUtils.class) {
                        player.release();
                        player = null;
                    }
                }
            });
        }
        // 播放
        if (player != null) {
            player.start();
        }
    }
}
