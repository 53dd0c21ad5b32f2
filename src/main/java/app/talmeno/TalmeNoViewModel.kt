package app.talmeno

import app.navigation2.Binding
import app.model.Template as TemplatePure
import presentation.feature.navigation.NavigationView

/**
 * Screen state is exposed as streams, plus a handler for menu item clicks.
 */
interface TalmeNoViewModel :
    NavigationView {
    fun isPinRequired(): kotlinx.coroutines.flow.Flow<Boolean>
    fun isLoading(): kotlinx.coroutines.flow.Flow<Boolean>
    fun getMenuItemsFlow(): kotlinx.coroutines.flow.Flow<List<TalmeNoMenuItem>>
    fun getPageStyleFlow(): kotlinx.coroutines.flow.Flow<Binding.Holder>

    fun getStyleFlow(): kotlinx.coroutines.flow.Flow<Binding.Style>
    fun onMenuItemClick(item: TalmeNoMenuItem)
    fun getTitleFlow(): kotlinx.coroutines.flow.Flow<TemplatePure>
}
