package app.talmeno

import app.state.SavedStateOwner
import app.ui.binding.BindingBase
import presentation.core.fragment.BaseFragment

/**
 * Fragments of this type can look up their TalmeNoFragment and its pending style.
 */
abstract class BaseTalmeNoFragment<Binding : BindingBase> :
    BaseFragment<Binding>(),
    SavedStateOwner
