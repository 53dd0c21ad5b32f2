/*
 * ScreenViewModelFactory reads superType here to resolve its untagged ReleaseStateListFlowUseCase
 * binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import domain.usecase.media.ReleaseStateListFlowUseCase
import org.kodein.type.TypeReference

public class SessionTypeToken : TypeReference<ReleaseStateListFlowUseCase>()
