/*
 * Fixed description of font plugin "0303" for AbsPluginBuilder. Its font name fills the
 * package-name slot, and it unpacks into its own directory on external storage.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0303 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0303";
    }

    @Override
    protected String getPackageName() {     
        return "羿创优圆K Regular";
    }

    @Override
    protected String getInstallDir() {      
        return "/sdcard/com.anhe.client/Fonts/yuan0303/";
    }

    @Override
    protected String getSize() {   
        return "4.00M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.font_yuanti_example;
    }

    @Override
    protected int getTitleResId() {
        return R.string.plug_in_name_0303_yuanti;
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
