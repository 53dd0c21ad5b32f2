/*
 * Subclassing TypeReference fixes FlushAnalyticsWorker.AnalyticsStarter so its full nested type
 * can be read at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import eu.calmenix.mediabox.analytics.mediabox.worker.FlushAnalyticsWorker
import org.kodein.type.TypeReference

class AnalyticsStarterTypeToken : TypeReference<FlushAnalyticsWorker.AnalyticsStarter>()
