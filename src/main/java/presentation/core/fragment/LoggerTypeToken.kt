/*
 * Subclassing Kodein's TypeReference keeps the generic type PurchaseEventSource available at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.core.fragment

import purchase.PurchaseEventSource
import org.kodein.type.TypeReference

class LoggerTypeToken : TypeReference<PurchaseEventSource>()
