// Stand-in for the push library's dispatcher through a broadcast receiver class: the messages go to the listeners
// of this process directly.
package com.mellera.hpush.core.dispatcher.impl;

public class ReceiverDispatcher {
    private final Class<?> receiverClass;

    public ReceiverDispatcher(Class<?> receiverClass) {
        this.receiverClass = receiverClass;
    }

    public Class<?> getReceiverClass() {
        return receiverClass;
    }
}
