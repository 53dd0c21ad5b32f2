@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import gartalio.web.GartaLioWebHandler

/**
 * Captures the nested GartaLioWebHandlerFactory type at runtime for Kodein lookups.
 */
internal class TypeToken17 : TypeReference<GartaLioWebHandler.GartaLioWebHandlerFactory>()
