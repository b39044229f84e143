/*
 * Runs on the main looper and turns EZPlayer message codes into status and voice-talk callbacks,
 * writing the adapter's available, finished and lastErrorCode fields. Play-failure codes 103 and
 * 206 also call reset on the adapter. Success for codes 102 and 205 is deferred by 500 ms through
 * a task that rechecks available, so a failure arriving in between suppresses the success report.
 * The callbacks are fixed when the handler is built in restart.
 */
package com.hikvision.ezplayer;

import android.os.Handler;
import android.os.Message;

import com.hikvision.hatomplayer.PlayCallback;

class PlayMessageHandler implements Handler.Callback {
    final EzPlayerAdapter player;
    final PlayCallback.StatusCallback statusCallback;
    final PlayCallback.VoiceTalkCallback voiceTalkCallback;

    PlayMessageHandler(EzPlayerAdapter player,
                       PlayCallback.StatusCallback statusCallback,
                       PlayCallback.VoiceTalkCallback voiceTalkCallback) {
        this.player = player;
        this.statusCallback = statusCallback;
        this.voiceTalkCallback = voiceTalkCallback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // play started: report success after a short delay
            case 102:
                // A null handler means reset already ran, so success is reported at once if the
                // player is still available.
                if (player.handler == null) {
                    if (statusCallback != null && player.available) {
                        statusCallback.onStatus(PlayCallback.Status.SUCCESS, "-1");
                    }
                } else {
                    player.handler.postDelayed(new PlaySuccessDelayTask(this), 500L);
                }
                break;
            // play failed: report the error and release the player
            case 103:
                // The player is marked unavailable and then reset, which releases it and nulls the
                // handler.
                player.available = false;
                player.lastErrorCode = player.toErrorCode(msg.obj);
                if (statusCallback != null) {
                    statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(player.lastErrorCode));
                }
                player.reset();
                break;
            // playback finished
            case 201:
                player.finished = true;
                if (statusCallback != null) {
                    statusCallback.onStatus(PlayCallback.Status.FINISH, "-1");
                }
                break;
            case 124:
                int timestamp = msg.arg1;
                break;
            // voice talk started
            case 113:
                if (voiceTalkCallback != null) {
                    voiceTalkCallback.onVoiceStatus(PlayCallback.Status.SUCCESS, "-1");
                }
                break;
            // voice talk failed
            case 114:
                player.lastErrorCode = player.toErrorCode(msg.obj);
                if (voiceTalkCallback != null) {
                    voiceTalkCallback.onVoiceStatus(PlayCallback.Status.FAILED, String.valueOf(player.lastErrorCode));
                }
                break;
            // playback exception
            case 208:
                // Unlike codes 103 and 206, an exception reports but does not reset the player.
                player.available = false;
                player.lastErrorCode = player.toErrorCode(msg.obj);
                if (statusCallback != null) {
                    statusCallback.onStatus(PlayCallback.Status.EXCEPTION, String.valueOf(player.lastErrorCode));
                }
                break;
            // play (re)started: report success after a short delay
            case 205:
                player.finished = false;
                if (player.handler == null) {
                    if (statusCallback != null && player.available) {
                        statusCallback.onStatus(PlayCallback.Status.SUCCESS, "-1");
                    }
                } else {
                    player.handler.postDelayed(new PlayResumeDelayTask(this), 500L);
                }
                break;
            // playback failed; error 380355 is reported as finished
            case 206:
                player.available = false;
                player.lastErrorCode = player.toErrorCode(msg.obj);
                // Without a status callback this returns before reset, so the player stays
                // allocated.
                if (statusCallback == null) {
                    return true;
                }
                if (player.lastErrorCode == 380355) {
                    statusCallback.onStatus(PlayCallback.Status.FINISH, "-1");
                    player.finished = true;
                }
                // A finish recorded earlier by message 201, or just now by error 380355,
                // suppresses the FAILED report.
                if (!player.finished) {
                    statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(player.lastErrorCode));
                }
                player.reset();
                break;
        }
        return true;
    }
}
