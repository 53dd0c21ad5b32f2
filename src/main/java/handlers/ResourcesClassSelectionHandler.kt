package handlers

import app.content2.ScopedLauncher
import app.io.asEffect
import app.settings.SetCustomCountryUseCase
import dispatch.IoDispatcher
import domain.repository.Country
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem.Element.DropdownItem

/** A dropdown's onSelect. Kind 2 (the settings hub's content country, the one kind built): stores the chosen option's Country. */
class ResourcesClassSelectionHandler(
    private val setCustomCountryUseCase: SetCustomCountryUseCase,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (BaseFragment<*>, DropdownItem, DropdownItem.DropdownOption) -> Boolean {
    override fun invoke(fragment: BaseFragment<*>, item: DropdownItem, option: DropdownItem.DropdownOption): Boolean {
        // The store (and the content update it runs) goes on in the background; the click is handled at once.
        ScopedLauncher.launchProduction(setCustomCountryUseCase(option.value as Country).asEffect(), IoDispatcher)
        return true
    }
}
