package galtevio

import app.model.Button
import kotlinx.coroutines.flow.Flow
import link.Link

/**
 * The button that a navigation shows (app.navigation.NavigationButtonsFlatMap): the button asset that [factoryKey]
 * links to, else the inline button [args].
 */
fun interface ResourceFlowFactory {
    operator fun invoke(factoryKey: Link?, args: Button?): Flow<Button>
}
