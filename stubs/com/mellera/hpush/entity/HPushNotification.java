// Stand-in for the push library's notification record: id, title, text, custom content and extras.
package com.mellera.hpush.entity;

import java.util.Map;

public class HPushNotification extends PushMessage {
    private final int id;
    private final String text;

    public HPushNotification(int id, String title, String text, String custom, Map<String, String> extra) {
        super(title, custom, extra);
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
