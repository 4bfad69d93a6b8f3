/*
 * Fixed description of zip plugin "0401" for AbsPluginBuilder. It is tied to the TTS voice
 * setting, unpacked into its own directory on external storage, and confirmed by
 * PluginInstallTask's id-specific installed check.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0401 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0401";
    }

    @Override
    protected String getPackageName() {     
        return "";
    }

    @Override
    protected String getInstallDir() {      
        return "/sdcard/com.anhe.client/TTS/male/";
    }

    @Override
    protected String getSize() {   
        return "3.36M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.tts_male_icon;
    }

    @Override
    protected int getTitleResId() {
        return R.string.plug_in_name_0401_male;
    }

    @Override
    protected PluginType getType() {     
        return PluginType.ZIP_PLUG_IN;
    }

    @Override
    protected boolean isAvailable() {     
        // Available only while AppSettings.getTtsVoice() returns 0; Plugin0402 requires 1, so the
        // two are never available together.
        return AppSettings.getTtsVoice() == 0;
    }

}
