/*
 * Captures CastFlowProvider for Kodein via this class's generic TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.cast.CastFlowProvider
import org.kodein.type.TypeReference

internal class TypeToken50 : TypeReference<CastFlowProvider>()
