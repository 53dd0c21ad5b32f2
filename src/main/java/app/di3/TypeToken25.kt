@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import prinera.PrineRaFeature

/**
 * Captures the nested PrineRaFeature.Factory type at runtime for Kodein lookups.
 */
internal class TypeToken25 : TypeReference<PrineRaFeature.Factory>()
