/*
 * Captures ReleaseStateFlowUseCase as a runtime type argument so Kodein can match it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.ReleaseStateFlowUseCase
import org.kodein.type.TypeReference

internal class TypeToken38 : TypeReference<ReleaseStateFlowUseCase>()
