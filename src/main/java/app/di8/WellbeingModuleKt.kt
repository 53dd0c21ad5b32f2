/*
 * Builds a new Kodein module named wellbeing on each property access.
 */
package app.di8

import app.di3.DiBindingLambda
import org.kodein.di.DI

val DI.BindBuilder<*>.wellbeingModule: DI.Module
    get() = DI.Module("wellbeing", init = DiBindingLambda(20) as DI.Builder.() -> Unit)
