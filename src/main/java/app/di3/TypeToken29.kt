/*
 * Token for SharedStyleFlowProvider. Each instance yields the same captured type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.sollerix.SharedStyleFlowProvider
import org.kodein.type.TypeReference

internal class TypeToken29 : TypeReference<SharedStyleFlowProvider>()
