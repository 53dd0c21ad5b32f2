package app.talmeno

import app.state.SavedStateOwner
import binding.BindingBase
import presentation.core.fragment.BaseFragment

/**
 * Fragments of this type can look up their TalmeNoFragment and its pending style.
 */
abstract class BaseTalmeNoFragment<Binding : BindingBase> :
    BaseFragment<Binding>(),
    SavedStateOwner
