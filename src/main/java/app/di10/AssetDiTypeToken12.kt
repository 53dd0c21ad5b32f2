/*
 * Captures ReleaseStateListFlowUseCase as a runtime Kodein type through its superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import domain.usecase.media.ReleaseStateListFlowUseCase

class AssetDiTypeToken12 : org.kodein.type.TypeReference<ReleaseStateListFlowUseCase>()
