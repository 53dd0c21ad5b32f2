/*
 * Contract for the license list screen: a licenses flow of Result-wrapped items, a query value
 * with its change and reset events, license clicks, and navigation intents.
 */
package app.license.list

import app.license.License
import app.settings3.LicenseItem
import app.model.Result
import app.flow.LiveValue
import presentation.feature.navigation.NavigationEvent as NavigationIntent
import kotlinx.coroutines.flow.Flow

interface LicenseListViewModel {

    fun clickLicense(license: License)

    fun navigationEvents(): Flow<NavigationIntent>

    fun licenses(): Flow<Result<List<LicenseItem>>>

    fun searchEvents(): Flow<SearchEvents>

    fun queryFlow(): LiveValue<String>

    fun changeQuery(query: String)
}
