/*
 * Captures the nested DiagnosticsBridgeFactory.ScopedBridgeFactory type so Kodein can read it at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import web.diagnostics.DiagnosticsBridgeFactory

internal class TypeToken59 : TypeReference<DiagnosticsBridgeFactory.ScopedBridgeFactory>()
