/*
 * Subclassing TypeReference keeps IsReadyFlowProvider readable through superType after generic
 * erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.IsReadyFlowProvider
import org.kodein.type.TypeReference

class TypeTokenOxWAlias : TypeReference<IsReadyFlowProvider>()
