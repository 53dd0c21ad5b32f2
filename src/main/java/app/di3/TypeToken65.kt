/*
 * Captures the nested WebDiagnostics.WebDiagnosticsProvider type for Kodein at runtime via
 * subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import web.diagnostics.WebDiagnostics

internal class TypeToken65 : TypeReference<WebDiagnostics.WebDiagnosticsProvider>()
