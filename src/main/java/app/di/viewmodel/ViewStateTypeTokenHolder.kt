/*
 * Kodein type token for ReleaseStateListFlowUseCase; the subclass keeps the type argument readable
 * despite erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import domain.usecase.media.ReleaseStateListFlowUseCase
import org.kodein.type.TypeReference

class ViewStateTypeTokenHolder : TypeReference<ReleaseStateListFlowUseCase>()
