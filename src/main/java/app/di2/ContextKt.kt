package app.di2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import presentation.util.asLifecycleFlow

/**
 * Unwraps ContextWrapper chains until an Activity is found; returns null when the chain ends at
 * another Context.
 */
fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}

/**
 * Emits whether the activity behind this Context is at least resumed. Emits true when the
 * Context has no FragmentActivity.
 */
fun Context.asLifecycleFlow(): Flow<Boolean> {
    val activity = findActivity()
    val completedFlow = activity
        .let { it as? FragmentActivity }
        // The lifecycle state is read on the main dispatcher.
        ?.let { LifecycleFlow(it.asLifecycleFlow().flowOn(Dispatchers.Main)) }
        // Default to the simplest implementation of producing a Flow that's always true.
        ?: flowOf(true)

    return completedFlow
}
