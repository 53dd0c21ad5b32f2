package app.content2

import app.asset.geometry.ColorEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import scope.AppScope

/** Helpers shared by the content code. */
object CoroutineUtils {

    /**
     * Reads a colour written as hex, "#RRGGBB" (opaque) or "#AARRGGBB"; the '#' may be left out, and
     * a solid-colour URL ("?color=000000", VisualEntity's default) gives its colour parameter. Any
     * other text throws IllegalArgumentException.
     */
    fun parseArgb(text: String): Int {
        val hex = text.substringAfter("?color=").removePrefix("#")
        val value = hex.toLongOrNull(16)
        require(value != null && (hex.length == 6 || hex.length == 8)) { "Not a colour: '$text'" }
        return if (hex.length == 6) (0xFF000000 or value).toInt() else value.toInt()
    }

    /** Writes the colour as "#AARRGGBB", the form parseArgb reads back to the same argb. */
    fun formatArgb(color: ColorEntity): String = String.format("#%08X", color.argb)

    /** The same values as [flow], without repeats of the value just emitted. */
    fun <T> wrap(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    /**
     * [flow] collected once for all its collectors while any collects it (on the app's scope); a collector that comes
     * later gets the last value at once.
     */
    fun <T> shared(flow: Flow<T>): Flow<T> = flow.shareIn(AppScope, SharingStarted.WhileSubscribed(), 1)

    /** The first value that [flow] emits. */
    suspend fun <T> firstValue(flow: Flow<T>): T = flow.first()
}
