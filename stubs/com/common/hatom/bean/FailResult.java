// Stand-in for the web container's failure result (code -1 with a message).
package com.common.hatom.bean;

public class FailResult extends Result {
    public FailResult(String msg) {
        super(-1, msg);
    }
}
