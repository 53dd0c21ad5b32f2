package splash.error

import app.background.Background
import flow.Flow
import flowsource.MappedFlowSource
import navigation.NavigationFlow

/**
 * This supplies the splash error dialog's background, detail text and navigation streams.
 */
interface SplashErrorDialogViewModel {
    fun viewState(): Flow<Background>
    fun events(): MappedFlowSource
    fun navigationIntents(): NavigationFlow

    /**
     * The dialog calls this when the retry button is clicked.
     */
    fun retry()
}
