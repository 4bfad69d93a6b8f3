/*
 * Fixed description of font plugin "0304" for AbsPluginBuilder. Its font name fills the
 * package-name slot, and it unpacks into its own font directory on external storage.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0304 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0304";
    }

    @Override
    protected String getPackageName() {     
        return "汉仪旗黑-40K UltraLight";
    }

    @Override
    protected String getInstallDir() {      
        return "/sdcard/com.anhe.client/Fonts/hei0304/";
    }

    @Override
    protected String getSize() {   
        return "6.25M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.font_hei_example;
    }

    @Override
    protected int getTitleResId() {
        return R.string.plug_in_name_0304_hei;
    }

    @Override
    protected PluginType getType() {     
        return PluginType.FONT;
    }

    @Override
    protected boolean isAvailable() {     
        // Availability follows the selected font: true only while AppSettings.getFontName() equals
        // the name this class returns as its package name.
        return AppSettings.getFontName().equals(getPackageName());
    }

}
