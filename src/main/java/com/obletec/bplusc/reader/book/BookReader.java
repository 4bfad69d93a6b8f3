/*
 * Reader screen that keeps a static reference to itself while it is alive.
 */
package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.os.Bundle;

/**
 * 阅读界面；getInstance() 为打开着的阅读界面，没有则为 null
 */
public class BookReader extends Activity {

    private static BookReader instance = null;

    public static BookReader getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A later reader screen replaces an earlier one here.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared on destroy so that getInstance stops returning a finished activity.
        instance = null;
        super.onDestroy();
    }
}
