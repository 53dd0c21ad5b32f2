/*
 * Exposes the settings screen's three streams: the style that colors it, page load results, and
 * errors for the failure stub.
 */
package presentation.feature.settings2

import app.model.Result
import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow

internal interface PreferenceItemViewModel {
    public val state: Flow<Binding.Holder>
    public val tags: Flow<Result<PreferenceItemState>>
    public val error: Flow<Throwable>
}
