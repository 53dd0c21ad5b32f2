/*
 * Subclassing TypeReference records EpisodeMetadataFlow as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import galtevio.EpisodeMetadataFlow

class ServiceTypeTokenL3 : TypeReference<EpisodeMetadataFlow>()
