package app.util

import model.AppUsageRecord

/** The number of distinct sessions among [records] (one session may be stored as several records). */
fun countSessions(records: List<AppUsageRecord>): Int = records.distinctBy { it.sessionId }.size
