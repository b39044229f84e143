// Stand-in for the web container's plugin result record sent back to the page as JSON.
package com.common.hatom.bean;

public class Result {
    public int code;
    public Object data;

    public Result(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
