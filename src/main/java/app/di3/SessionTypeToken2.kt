package app.di3

import org.kodein.type.q_2
import stage.StageViewModelImpl

/**
 * ViewModelLazyInit uses this to name StageViewModelImpl as the created type.
 */
class SessionTypeToken2 : q_2<StageViewModelImpl>()
