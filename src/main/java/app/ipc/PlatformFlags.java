package app.ipc;

import android.app.PendingIntent;
import android.os.Build;

/**
 * SDK_INT is read once, when the class initializes.
 */
public final class PlatformFlags {
    // FLAG_IMMUTABLE where the platform knows it, else no flags
    public static final int flags = Build.VERSION.SDK_INT >= 23? PendingIntent.FLAG_IMMUTABLE: 0;
}
