package app.content2

import app.asset.geometry.ColorEntity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn

/** Helpers shared by the content code. */
object CoroutineUtils {

    /**
     * Reads a colour written as hex, "#RRGGBB" (opaque) or "#AARRGGBB"; the '#' may be left out.
     * Any other text throws IllegalArgumentException.
     */
    fun parseArgb(text: String): Int {
        val hex = text.removePrefix("#")
        val value = hex.toLongOrNull(16)
        require(value != null && (hex.length == 6 || hex.length == 8)) { "Not a colour: '$text'" }
        return if (hex.length == 6) (0xFF000000 or value).toInt() else value.toInt()
    }

    /** Writes the colour as "#AARRGGBB", the form parseArgb reads back to the same argb. */
    fun formatArgb(color: ColorEntity): String = String.format("#%08X", color.argb)

    /** The same values as [flow], without repeats of the value just emitted. */
    fun <T> wrap(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    /**
     * One collection of [flow] shared by all its collectors while any collects; the last value is
     * replayed to a collector that comes later.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun <T> shared(flow: Flow<T>): Flow<T> = flow.shareIn(GlobalScope, SharingStarted.WhileSubscribed(), replay = 1)

    /** The first value [flow] emits. */
    suspend fun <T> firstValue(flow: Flow<T>): T = flow.first()
}
