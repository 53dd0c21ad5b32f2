package contexts

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity behind this context, through its wrappers; null when the chain ends at another context. */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
