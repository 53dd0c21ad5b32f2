/*
 * Declares the flows an error dialog reads: navigation intents, load failures, screen decor,
 * background, close button and the failure shown.
 */
package presentation.feature.failure

import app.model.Button
import app.model.ErrorScreen
import errors.ErrorType as Failure
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationIntent
import app.background.Background

internal interface ErrorDialogViewModel {
    val navigationIntents: Flow<NavigationIntent>
    val errors: Flow<Throwable?>
    val screenModel: Flow<ErrorScreen.Decor>
    val visualModels: Flow<Background>
    val button: Flow<Button>
    val error: Flow<Failure>
}
