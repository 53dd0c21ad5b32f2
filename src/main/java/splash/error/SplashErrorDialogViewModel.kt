/*
 * Declares the flows the error dialog collects (background state, detail text and navigation
 * events), plus a retry action.
 */
package splash.error

import app.background.Background
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationEvent

interface SplashErrorDialogViewModel {
    fun viewState(): Flow<Background>
    fun events(): Flow<String>
    fun navigationIntents(): Flow<NavigationEvent>

    fun retry()
}
