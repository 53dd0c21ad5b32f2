package app.talmeno

import app.navigation2.Binding
import domain.model.TemplatePure
import presentation.feature.navigation.NavigationView

/**
 * Screen state is exposed as streams, plus a handler for menu item clicks.
 */
interface TalmeNoViewModel :
    NavigationView {
    fun isPinRequired(): id.g_2<Boolean>
    fun isLoading(): id.g_2<Boolean>
    fun getMenuItemsFlow(): jd.k_2
    fun getPageStyleFlow(): id.g_2<Binding.PageStyle>

    fun getStyleFlow(): id.g_2<Binding.Style>
    fun onMenuItemClick(item: TalmeNoMenuItem)
    fun getTitleFlow(): id.g_2<TemplatePure>
}
