// Stand-in for the push library's message record: title, content and extras.
package com.mellera.hpush.entity;

import java.util.Map;

public class PushMessage {
    private final String title;
    private final String content;
    private final Map<String, String> extra;

    public PushMessage(String title, String content, Map<String, String> extra) {
        this.title = title;
        this.content = content;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
