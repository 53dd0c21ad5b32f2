/*
 * Records PurchaseEventBus as a runtime type argument for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import purchase.PurchaseEventBus

internal class TypeToken60 : TypeReference<PurchaseEventBus>()
