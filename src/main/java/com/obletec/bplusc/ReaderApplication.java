/*
 * Sets up process-wide state when the app starts: the shared Context that the utility classes
 * read, the settings store, and the storage broadcast handling.
 */
package com.obletec.bplusc;

import android.app.Application;

import com.obletec.bplusc.httpservice.util.PluginServiceUtil;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.StorageUtil;

/**
 * 应用启动：设置、存储广播、各工具类使用的 Context
 */
public class ReaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before any code that calls PluginServiceUtil.getContext(), which returns
        // null until it is set.
        PluginServiceUtil.setContext(this);
        AppSettings.init(this);
        StorageUtil.registerStorageReceiver(this);
    }
}
