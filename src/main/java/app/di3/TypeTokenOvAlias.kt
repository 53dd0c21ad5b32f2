/*
 * Captures IsEmptyFlowProvider in a TypeReference so its type survives erasure at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.IsEmptyFlowProvider
import org.kodein.type.TypeReference

class TypeTokenOvAlias : TypeReference<IsEmptyFlowProvider>()
