@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import org.kodein.type.TypeReference
import androidx.media3.datasource.DataSource as Upstream

/**
 * Kodein type key for the nested Upstream.Factory (the "exoplayer::data_source::cache" factory
 * that EvleZoModule2 binds), kept by subclassing.
 */
class AssetDiTypeToken22 : TypeReference<Upstream.Factory>()
