/*
 * Runs one of five actions chosen by kind, casting target and argument for that branch. The
 * actions are a pair forwarded to m0, a DRM session event, a video-disabled callback, a bitmap
 * passed to PlayerView.a, and a query branch for any kind above 3.
 */
package app.dispatch2

import android.graphics.Bitmap
import android.util.Pair
import androidx.media3.exoplayer.m_2
import androidx.media3.ui.PlayerView
import database.QueryInterceptorDatabase
import drm.DrmEventListener
import mediasource.MediaSource
import video.VideoEventListener

class ViewRunnable(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val forwarder = target as m_2.a_2
                val pair = argument as Pair<*, *>
                // Nullable casts let a null index or period id from the Pair reach m0.
                forwarder.`this$0`.h.m0(
                    pair.first as Int?,
                    pair.second as MediaSource.MediaPeriodId?
                )
                return
            }

            1 -> {
                val dispatcher = target as DrmEventListener.EventDispatcher
                (argument as DrmEventListener).onDrmSessionEvent(dispatcher.windowIndex, dispatcher.mediaPeriodId)
            }

            2 -> {
                val dispatcher = target as VideoEventListener.EventDispatcher
                val counters = argument as CloseButton
                // The empty synchronized block takes and releases the counters' monitor before the
                // callback, so writes made under that lock on another thread are visible to the
                // listener.
                synchronized(counters) {}
                val listener = dispatcher.listener
                listener.onVideoDisabled(counters)
            }

            3 -> {
                PlayerView.a(
                    target as PlayerView,
                    argument as Bitmap?
                )
            }

            else -> {
                val database = target as QueryInterceptorDatabase
                val sql = argument as String
                // Always fails with a null dereference.
                throw NullPointerException()
            }
        }
    }
}
