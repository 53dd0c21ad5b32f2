/*
 * Kodein type reference for ReleaseStateFlowUseCase; the analytics helper uses its superType to
 * resolve that use case.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package player

import domain.usecase.media.ReleaseStateFlowUseCase
import org.kodein.type.TypeReference

class PlayerViewModelTypeToken : TypeReference<ReleaseStateFlowUseCase>()
