/*
 * Handles a dropdown option click: if the option is a language entry, it saves that language as
 * preferred and returns true, and otherwise it returns false. The save starts on the global scope
 * and is not awaited. An analytics action is queued to run after the fragment loads, but only when
 * the fragment's DI container provides an analytics flow.
 */
package settings.items

import app.analytics.GenericAnalyticsFlow
import app.settings.PreferredLanguageUpdater
import app.model.LanguageCode
import di.saveClass
import languages.LanguageItem
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem
import runner.launchProduction
import task.toTask

class SettingItemClickHandler(
    private val saveLanguage: PreferredLanguageUpdater
) : (
    fragment: BaseFragment<*>,
    group: MenuItem.Element.DropdownItem,
    item: MenuItem.Element.DropdownItem.DropdownOption
) -> Boolean {
    override fun invoke(
        fragment: BaseFragment<*>,
        group: MenuItem.Element.DropdownItem,
        item: MenuItem.Element.DropdownItem.DropdownOption
    ): Boolean {
        // Options that are not language entries are not handled here
        val languageCode = (item.value as? LanguageItem.Entry)?.let {
            LanguageCode(it.language.code)
        } ?: return false
        // GlobalScope is not bound to the fragment's lifecycle, so the save keeps running after
        // the fragment is destroyed.
        launchProduction(toTask(saveLanguage(languageCode)), kotlinx.coroutines.GlobalScope)

        val analyticsFlow = fragment.di.direct.instanceOrNull<GenericAnalyticsFlow>()
        saveClass(GenericAnalyticsFlow::class.java)
        if (analyticsFlow != null) {
            fragment.runAfterLoad(LanguageChangedAnalyticsAction(fragment, analyticsFlow))
        }

        return true
    }
}
