/*
 * Fixed description of zip plugin "0203" for AbsPluginBuilder: no package name, an install
 * directory under the app's private data path, and always available.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0203 extends AbsPluginBuilder{

	
	@Override
	protected String getPluginId() {
		return "0203";
	}
	
	@Override
    protected String getPackageName() {   
    	return null;
    }
    
    @Override
    protected String getInstallDir() {      	
    	return "/data/data/com.anhe.client/Plugins/pdf/";
    }
    
    @Override
    protected String getSize() {   
    	return "2.84M";
    }
    
    @Override
    protected int getIconResId() {   
    	// Returns 0 instead of a drawable id, so this plugin supplies no icon resource.
    	return 0;
    }
    
    @Override
    protected int getTitleResId() {
    	return R.string.plug_in_name_pdf;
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
