/*
 * Handles storage broadcasts by passing only eject and bad-removal events to
 * StorageUtil.handleSdcardChange. Every other action is ignored.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An ejected or badly removed SD card switches the storage to the phone
 */
class MediaStateReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Calling equals on the constant side means a null action simply matches nothing.
        if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action))
        {
            StorageUtil.handleSdcardChange();
        }
    }
}
