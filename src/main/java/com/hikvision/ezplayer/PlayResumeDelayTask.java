/*
 * Runs 500 ms after message 205 and reports SUCCESS only if a status callback exists and the
 * adapter is still available.
 */
package com.hikvision.ezplayer;

import com.hikvision.hatomplayer.PlayCallback;

class PlayResumeDelayTask implements Runnable {
    final PlayMessageHandler messageHandler;

    PlayResumeDelayTask(PlayMessageHandler handler) {
        this.messageHandler = handler;
    }

    @Override
    public void run() {
        if (messageHandler.statusCallback != null && messageHandler.player.available) {
            messageHandler.statusCallback.onStatus(PlayCallback.Status.SUCCESS, "-1");
        }
    }
}
