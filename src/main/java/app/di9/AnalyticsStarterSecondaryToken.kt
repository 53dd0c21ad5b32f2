/*
 * Captures the nested FlushAnalyticsWorker.AnalyticsStarter type as a fixed supertype for building
 * a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import eu.calmenix.mediabox.analytics.mediabox.worker.FlushAnalyticsWorker
import org.kodein.type.TypeReference

class AnalyticsStarterSecondaryToken : TypeReference<FlushAnalyticsWorker.AnalyticsStarter>()
