/*
 * Fixed description of zip plugin "0402" for AbsPluginBuilder. It is tied to the TTS voice
 * setting, unpacked into its own directory on external storage, and confirmed by
 * PluginInstallTask's id-specific installed check.
 */
package com.obletec.bplusc.plugin.model;

import com.anhe.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0402 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0402";
    }

    @Override
    protected String getPackageName() {     
        return "";
    }

    @Override
    protected String getInstallDir() {      
        return "/sdcard/com.anhe.client/TTS/female/";
    }

    @Override
    protected String getSize() {   
        return "4.22M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.tts_female_icon;
    }

    @Override
    protected int getTitleResId() {
        return R.string.plug_in_name_0402_female;
    }

    @Override
    protected PluginType getType() {     
        return PluginType.ZIP_PLUG_IN;
    }

    @Override
    protected boolean isAvailable() {     
        // Available only while AppSettings.getTtsVoice() returns 1; Plugin0401 requires 0, so the
        // two are never available together.
        return AppSettings.getTtsVoice() == 1;
    }

}
