/*
 * Forwards every message from an Android Handler to the notifier's onHandlerMessage and returns
 * its result, which tells the Handler whether the message was consumed.
 */
package com.lorlara.radio;

import android.os.Handler;
import android.os.Message;

final class NotificationMessageHandler implements Handler.Callback {
    private final PlaybackNotifier notifier;

    private NotificationMessageHandler(PlaybackNotifier notifier) {
        this.notifier = notifier;
    }

    public static Handler.Callback create(PlaybackNotifier notifier) {
        return new NotificationMessageHandler(notifier);
    }

    @Override
    public boolean handleMessage(Message message) {
        return notifier.onHandlerMessage(message);
    }
}
