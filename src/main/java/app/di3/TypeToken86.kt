/*
 * Records PlaylistOrderedIdsProvider as a runtime type argument so Kodein can resolve it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.PlaylistOrderedIdsProvider
import org.kodein.type.TypeReference

internal class TypeToken86 : TypeReference<PlaylistOrderedIdsProvider>()
