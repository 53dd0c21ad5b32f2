package device

import android.content.Context
import android.os.Build

/**
 * Whether this device can run the app's Unity games (unity.filter.GameOnlyDraveTra keeps game releases only where
 * it can): the game engine is built for ARM processors, so a device whose ABIs hold neither ARM one has no games.
 * Nothing in the code says which devices the first commit excluded; the processor is the judgement taken here.
 */
fun Context.isGameSupported(): Boolean =
    Build.SUPPORTED_ABIS.any { it == "arm64-v8a" || it == "armeabi-v7a" }
