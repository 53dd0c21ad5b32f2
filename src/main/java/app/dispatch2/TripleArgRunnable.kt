/*
 * Runs one of two actions chosen by kind with three untyped values cast per branch. Kind 0 unpacks
 * an Android Pair and passes its two parts with the load data to P on the forwarder's outer h; any
 * other kind takes the query branch.
 */
package app.dispatch2

import android.util.Pair
import androidx.media3.exoplayer.m_2
import database.QueryInterceptorDatabase
import database.QueryInterceptorProgram
import mediasource.MediaLoadData
import mediasource.MediaSource
import sqlite.SupportQuery

class TripleArgRunnable(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val forwarder = first as m_2.a_2
                val pair = second as Pair<*, *>
                val loadData = third as MediaLoadData
                // Both Pair parts are cast to nullable types, so a null index or period id passes
                // through without failing the cast.
                forwarder.`this$0`.h.P(
                    pair.first as Int?,
                    pair.second as MediaSource.MediaPeriodId?,
                    loadData
                )
                return
            }

            else -> {
                val database = first as QueryInterceptorDatabase
                val query = second as SupportQuery
                val program = third as QueryInterceptorProgram
                val sql = query.sql
                // Always fails with a null dereference.
                throw NullPointerException()
            }
        }
    }
}
