/*
 * Looks up colour resources through the application Context stored in PluginServiceUtil, so that
 * Context must already be set.
 */
package com.obletec.bplusc.reader.ui;

import com.obletec.bplusc.httpservice.util.PluginServiceUtil;

public class ThemeUtil {

    /**
     * @return 应用资源中的颜色
     */
    public static int getColor(int resId) {
        return PluginServiceUtil.getContext().getResources().getColor(resId);
    }
}
