/*
 * Fixed description of font plugin "0301" for AbsPluginBuilder. The package-name slot holds the
 * font's name, and the plugin installs into its own font directory on external storage.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0301 extends AbsPluginBuilder{

	
	@Override
	protected String getPluginId() {
		return "0301";
	}
	
	@Override
    protected String getPackageName() {   
    	return "汉仪书宋二K Regular";
    }
    
    @Override
    protected String getInstallDir() {      	
    	return "/sdcard/com.anhe.client/Fonts/song0301/";
    }
    
    @Override
    protected String getSize() {   
    	return "6.69M";
    }
    
    @Override
    protected int getIconResId() {
    	return R.drawable.font_fangsong_example;
    }
    
    @Override
    protected int getTitleResId() {
    	return R.string.plug_in_name_0301_song;
    }
	
	@Override
    protected PluginType getType() {   	  
    	return PluginType.FONT;
    }
	
	@Override
    protected boolean isAvailable() {   	  
    	// Available only while the app's selected font name equals this font's name.
    	return AppSettings.getFontName().equals(getPackageName());
    }

}
