@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import org.kodein.type.TypeReference
import upstream.Upstream

/**
 * Kodein type key for nested Upstream.UpstreamFactoryHolder, kept by subclassing.
 */
class AssetDiTypeToken22 : TypeReference<Upstream.UpstreamFactoryHolder>()
