/*
 * Fixed description of plugin "0202" for AbsPluginBuilder: a zip plugin with no package name,
 * unpacked into a directory under the app's private data path, with normal and disabled icons, and
 * always available.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0202 extends AbsPluginBuilder{

	@Override
	protected String getPluginId() {
		return "0202";
	}
	
	@Override
    protected String getPackageName() {   
    	// With no package name, package broadcasts never match this plugin, so
    	// PluginPackageReceiver can match it only through its id.
    	return null;
    }
    
    @Override
    protected String getInstallDir() {      	
    	return "/data/data/com.anhe.client/Plugins/video/";
    }
    
    @Override
    protected String getSize() {
    	return "5.35M";
    }
    
    @Override
    protected int getIconResId() {
    	return R.drawable.setting_plugin_icon_video;
    }
    
	@Override
    protected int getIconDisabledResId() {
    	return R.drawable.setting_plugin_icon_video_d;
    }
    
    @Override
    protected int getTitleResId() {
    	return R.string.plug_in_name_video;
    }
	
	@Override
    protected PluginType getType() {   	  
    	return PluginType.ZIP_PLUG_IN;
    }
	
	@Override
    protected boolean isAvailable() {   	  
    	return true;
    }
}
