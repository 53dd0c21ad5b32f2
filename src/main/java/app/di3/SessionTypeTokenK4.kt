/*
 * Kodein type token that keeps ReleaseFlowUseCase available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.ReleaseFlowUseCase
import org.kodein.type.TypeReference

class SessionTypeTokenK4 : TypeReference<ReleaseFlowUseCase>()
