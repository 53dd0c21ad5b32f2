/*
 * Holds small helpers for the settings screen: focus lookup and restore by view tag, a lazy
 * wrapper, a file-name-to-media-type mapping and an Either unwrapping property. Both focus helpers
 * read the same tag key, so restoreFocus can only match children that carry a NavigationFocusState
 * under that key.
 */
package settings.items

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.core.value.Valued
import arrow.core.Either
import presentation.widget.link.NavigationFocusState

internal fun View?.findTaggedChild(viewGroup: ViewGroup): NavigationFocusState? {
    // Returns the tagged state only when the receiver is a direct child of viewGroup; a null
    // receiver or a non-child gives null.
    viewGroup.children.forEach { child ->
        if (child == this) {
            return this?.getTag(R.id._feature_settings2_focus_state_tag_) as? NavigationFocusState
        }
    }
    return null
}

internal fun ViewGroup.restoreFocus(focusState: Parcelable?): Boolean {
    if (focusState == null)
        return false

    // A Valued wrapper is unwrapped. Any other Parcelable, or a Valued that holds something else,
    // returns false without changing focus.
    val targetState = when (focusState) {
        is NavigationFocusState -> focusState
        is Valued<*> -> focusState.value as? NavigationFocusState
        else -> null
    } ?: return false

    val matchingChild = children.find {
        (it.getTag(R.id._feature_settings2_focus_state_tag_) as? NavigationFocusState) == targetState
    }
    // Only the first child with an equal state is asked to take focus. The result says whether a
    // match was found, not whether requestFocus succeeded.
    matchingChild?.requestFocus()
    return matchingChild != null
}

fun <T> contextFactory(contextFactory: () -> T): Lazy<T> = lazy { contextFactory() }

fun String.mediaTypeFor(): String = when {
    // The color check runs before the extension is parsed, so "bg.png?color=red" maps to
    // image/solidcolor instead of throwing.
    this.contains("?color=") -> "image/solidcolor"
    else -> when (val extension = substringAfterLast('.', missingDelimiterValue = this).lowercase()) {
        "json" -> when {
            // The extension is lowercased but this suffix check is case-sensitive, so "a.VSM.json"
            // falls through to application/json. A name with no dot is used whole as its own
            // extension.
            endsWith(".vsm.json") -> "application/statemachinevideo"
            else -> "application/json"
        }
        else -> mapOf(
            "mp4" to "video/mp4",
            "mpeg" to "video/mpeg",
            "m4v" to "video/x-m4v",
            "htm" to "text/html",
            "html" to "text/html",
            "js" to "application/javascript",
            "css" to "text/css",
            "png" to "image/png",
            "apng" to "image/apng",
            "jpg" to "image/jpeg",
            "jpeg" to "image/jpeg",
            "heic" to "image/heic",
            "heif" to "image/heif",
            "webp" to "image/webp",
            "tsv" to "text/tab-separated-values",
            "csv" to "text/csv",
            "aac" to "audio/aac",
            "mp3" to "audio/mpeg",
            "wav" to "audio/wav",
            "otf" to "font/opentype",
            "ttf" to "font/ttf",
            "zip" to "application/zip"
        )[extension] ?: throw IllegalStateException("Failed to obtain a media type for '$this'!")
    }
}

val <A> Either<Throwable, A>.getOrThrow: A
    get() {
        // A Left rethrows its stored Throwable as it is.
        return when (this) {
            is Either.Right -> value
            is Either.Left -> throw value
        }
    }
