package data.usermodel.repository

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

/**
 * Emits once on start, then once per locale change broadcast; the receiver stays registered until
 * collection stops.
 */
fun flowOfLocaleList(context: Context): Flow<List<String>> = LocaleListFlow(
    callbackFlow<Unit> {
        val receiver = LocaleChangeReceiver(channel)
        try {
            context.registerReceiver(receiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
            // Keeps the producer alive until collection is cancelled, so the finally block runs
            // only then.
            awaitCancellation()
        } finally {
            // Unregister on the main thread, even when the collector was cancelled.
            withContext(NonCancellable + Dispatchers.Main.immediate) {
                context.unregisterReceiver(receiver)
            }
        }
    }.onStart {
        // Deliver the current locales right away, before any change broadcast.
        emit(Unit)
    }
)
