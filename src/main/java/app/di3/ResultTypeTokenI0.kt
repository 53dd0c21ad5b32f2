/*
 * Kodein type token for the nested GartaLioWebHandlerFactory, kept available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import gartalio.web.GartaLioWebHandler.GartaLioWebHandlerFactory

class ResultTypeTokenI0 : TypeReference<GartaLioWebHandlerFactory>()
