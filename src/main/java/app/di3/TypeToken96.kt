/*
 * Records DefaultTrueFlowProvider for Kodein via the generic TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.DefaultTrueFlowProvider
import org.kodein.type.TypeReference

internal class TypeToken96 : TypeReference<DefaultTrueFlowProvider>()
