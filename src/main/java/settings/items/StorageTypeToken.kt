/*
 * Captures StorageLocationAnalyticsFlow as a Kodein type reference by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package settings.items

import app.analytics.StorageLocationAnalyticsFlow
import org.kodein.type.TypeReference

class StorageTypeToken : TypeReference<StorageLocationAnalyticsFlow>()
