// Stand-in for the web container's listener of the first page having loaded.
package com.common.hatom.core;

public interface PageFinishedListener {
    void onFirstPageFinished();
}
