/*
 * Records IdentityTransformer as the runtime type argument for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import player.IdentityTransformer

internal class TypeToken18 : TypeReference<IdentityTransformer>()
