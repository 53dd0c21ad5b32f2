/*
 * Type token naming StageViewModelImpl, which ViewModelLazyInit reads as its created type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import stage.StageViewModelImpl

class SessionTypeToken2 : TypeReference<StageViewModelImpl>()
