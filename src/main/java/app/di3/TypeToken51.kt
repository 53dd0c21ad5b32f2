@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import purchasestatus.PurchaseStatusBridge

/**
 * Captures the nested PurchaseStatusBridge.Factory type at runtime for Kodein lookups.
 */
internal class TypeToken51 : TypeReference<PurchaseStatusBridge.Factory>()
