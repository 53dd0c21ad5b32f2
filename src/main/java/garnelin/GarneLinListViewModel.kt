/*
 * Contract the list fragment consumes: flows of navigation intents, loaded item results and style
 * holders, the current query and a setter for it.
 */
package garnelin

import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow
import app.garnelin.GarneLinItem
import app.model.Result
import presentation.feature.navigation.NavigationEvent as NavigationIntent
import app.flow.LiveValue

interface GarneLinListViewModel {

    val navigationEvents: Flow<NavigationIntent>
    val uiState: Flow<Result<List<GarneLinItem>>>
    val events: Flow<Binding.Holder>
    val query: LiveValue<String>

    fun changeQuery(query: String)
}
