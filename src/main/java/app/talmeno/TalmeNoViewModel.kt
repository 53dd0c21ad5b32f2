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
    val menuItemsFlow: kotlinx.coroutines.flow.Flow<List<TalmeNoMenuItem>>
    val pageStyleFlow: kotlinx.coroutines.flow.Flow<Binding.Holder>

    val styleFlow: kotlinx.coroutines.flow.Flow<Binding.Style>
    fun onMenuItemClick(item: TalmeNoMenuItem)
    val titleFlow: kotlinx.coroutines.flow.Flow<TemplatePure>

    /** The area's own back stack of pages, shown in the page container. */
    fun uiState(): kotlinx.coroutines.flow.Flow<navigation.BackStack>

    /** The web pages that the area's pages open. */
    fun events(): kotlinx.coroutines.flow.Flow<app.web.WebScreen>
}
