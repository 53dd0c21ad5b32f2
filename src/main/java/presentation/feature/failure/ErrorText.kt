package presentation.feature.failure

import android.content.Context

/** A failure's message, as text of the app's resources or given text, resolved against a context. */
fun interface ErrorText {
    fun resolve(context: Context): CharSequence
}
