/*
 * Fixed description of font plugin "0302" for AbsPluginBuilder. Its font name fills the
 * package-name slot, and its files go into a separate font directory on external storage.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0302 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0302";
    }

    @Override
    protected String getPackageName() {     
        return "汉仪楷体K Regular";
    }

    @Override
    protected String getInstallDir() {      
        return "/sdcard/com.anhe.client/Fonts/kai0302/";
    }

    @Override
    protected String getSize() {   
        return "9.32M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.font_kaiti_example;
    }

    @Override
    protected int getTitleResId() {
        return R.string.plug_in_name_0302_kaiti;
    }

    @Override
    protected PluginType getType() {     
        return PluginType.FONT;
    }

    @Override
    protected boolean isAvailable() {     
        // True only when AppSettings holds this font's name as the current font, so at most one
        // font plugin with a distinct name is available.
        return AppSettings.getFontName().equals(getPackageName());
    }

}
