// Stand-in for the push library's CustomMessage (the same fields as PushMessage).
package com.mellera.hpush.entity;

import java.util.Map;

public class CustomMessage extends PushMessage {
    public CustomMessage(String title, String content, Map<String, String> extra) {
        super(title, content, extra);
    }
}
