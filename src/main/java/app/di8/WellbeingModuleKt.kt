package app.di8

import app.di3.ModuleActions
import org.kodein.di.DI

/**
 * Each access builds a new Module instance named "wellbeing".
 */
val DI.BindBuilder<*>.wellbeingModule: DI.Module
    get() = DI.Module("wellbeing", init = ModuleActions(20))
