package ipc.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverCompat extends androidx.core.content.b_2 {
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Within this branch the ternary yields 2, Context.RECEIVER_EXPORTED, whenever both checks
        // agree.
        if (g5.e_2.a()) {
            return context.registerReceiver(broadcastReceiver, intentFilter, !g5.e_2.a() ? 0 : 2);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
