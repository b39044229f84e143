package com.hikvision.ezplayer;

import com.hikvision.hatomplayer.PlayCallback;

// Reports success after the delay if the player is still available
class PlaySuccessDelayTask implements Runnable {
    final PlayMessageHandler messageHandler;

    PlaySuccessDelayTask(PlayMessageHandler handler) {
        this.messageHandler = handler;
    }

    @Override
    public void run() {
        // available is read when the task runs, not when it was posted, so a failure within the
        // 500 ms wins.
        if (messageHandler.statusCallback != null && messageHandler.player.available) {
            messageHandler.statusCallback.onStatus(PlayCallback.Status.SUCCESS, "-1");
        }
    }
}
