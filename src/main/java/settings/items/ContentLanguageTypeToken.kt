/*
 * Subclassing Kodein's TypeReference captures AnalyticsRetryPipeline as a type token for Kodein
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package settings.items

import app.analytics.AnalyticsRetryPipeline
import org.kodein.type.TypeReference

class ContentLanguageTypeToken : TypeReference<AnalyticsRetryPipeline>()
