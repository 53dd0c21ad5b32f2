/*
 * Exposes a page's HTML source as a flow of strings.
 */
package presentation.feature.fakeweb
import kotlinx.coroutines.flow.Flow


interface FakeWebViewModel {
    val htmlSource: Flow<String>
}
