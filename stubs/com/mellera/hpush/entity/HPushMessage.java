// Stand-in for the push library's HPushMessage (the same fields as PushMessage).
package com.mellera.hpush.entity;

import java.util.Map;

public class HPushMessage extends PushMessage {
    public HPushMessage(String title, String content, Map<String, String> extra) {
        super(title, content, extra);
    }
}
