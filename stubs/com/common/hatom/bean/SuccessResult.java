// Stand-in for the web container's success result (code 0).
package com.common.hatom.bean;

public class SuccessResult extends Result {
    public SuccessResult() {
        super(0, null);
    }
}
