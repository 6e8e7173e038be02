/*
 * Registers a broadcast receiver, adding a flags argument on Android 13 (T) and later and using
 * the plain two-argument call on older versions.
 */
package ipc.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class ReceiverCompat extends ContextCompat {
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (PlatformVersion.isAtLeastT()) {
            // Inside this branch the condition is always true, so flags is always 2, the value of
            // Context.RECEIVER_EXPORTED.
            return context.registerReceiver(broadcastReceiver, intentFilter, !PlatformVersion.isAtLeastT() ? 0 : 2);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
