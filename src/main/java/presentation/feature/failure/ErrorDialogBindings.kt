package presentation.feature.failure

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model.ErrorScreen
import app.model.Template
import databinding.DialogErrorLoadingBinding
import errors.ErrorType
import presentation.R
import presentation.core.fragment.CardAnimationFragment
import presentation.widget.LinkTextView

/**
 * The fragment's argument of type [T]: the first value of its arguments bundle that is a [T] (the
 * screen model under the navigation argument, the failure beside it). Throws when none is.
 */
internal inline fun <reified T> Fragment.argument(): T {
    val args: Bundle = requireArguments()
    @Suppress("DEPRECATION")
    return args.keySet().map { args.get(it) }.filterIsInstance<T>().firstOrNull()
        ?: throw IllegalStateException("${javaClass.simpleName} has no ${T::class.java.simpleName} argument")
}

/** Styles the error dialog by its screen's decor: the card's colour and corners, the title's colour and font. */
internal fun DialogErrorLoadingBinding.bindDecor(decor: ErrorScreen.Decor, fragment: CardAnimationFragment<*>) {
    fragment.applyCardStyle(decor.backgroundColor, decor.cornerRadius)
    title.setTextColor(decor.textColor.argb)
    title.setFontLink(decor.fontLink)
}

/**
 * Shows the failure's message in [title]: a loading (IO) failure, a failure the device cannot play
 * (decoder, audio, DRM), or any other.
 */
internal fun ErrorType.bindView(title: LinkTextView, fragment: Fragment) {
    val resourceId = when (this) {
        ErrorType.TYPE_IO -> R.string.error_dialog_playback_io
        ErrorType.TYPE_PARSING, ErrorType.TYPE_OTHER -> R.string.error_dialog_playback_failed
        ErrorType.TYPE_DECODER, ErrorType.TYPE_AUDIO, ErrorType.TYPE_DRM -> R.string.error_dialog_playback_unsupported
    }
    title.template = Template(fragment.getString(resourceId))
}
