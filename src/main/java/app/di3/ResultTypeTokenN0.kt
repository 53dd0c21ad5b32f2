/*
 * Subclassing TypeReference records the nested WebDiagnosticsProvider as a Kodein type token for
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import web.diagnostics.WebDiagnostics.WebDiagnosticsProvider

class ResultTypeTokenN0 : TypeReference<WebDiagnosticsProvider>()
