/*
 * Fixed description of plugin "0204" for AbsPluginBuilder: an APK plugin known by its Android
 * package name. PluginPackageReceiver compares that name against install and removal broadcasts.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0204 extends AbsPluginBuilder{

	
	@Override
	protected String getPluginId() {
		return "0204";
	}
	
	@Override
    protected String getPackageName() {   
    	return "com.ophone.reader.office";
    }
    
    @Override
    protected String getInstallDir() {      	
    	// No install directory, since the APK install path in PluginClickListener uses only the
    	// local file path.
    	return null;
    }
    
    @Override
    protected String getSize() {
    	return "7.23M";
    }
    
    @Override
    protected int getIconResId() {
    	return R.drawable.setting_plugin_icon_office;
    }
    
	@Override
    protected int getIconDisabledResId() {
    	return R.drawable.setting_plugin_icon_office_d;
    }
    
    @Override
    protected int getTitleResId() {
    	return R.string.plug_in_name_office;
    }
	
	@Override
    protected PluginType getType() {   	  
    	return PluginType.APK_PLUG_IN;
    }
	
	@Override
    protected boolean isAvailable() {   	  
    	return true;
    }

}
