package app.startup

import org.kodein.di.DI

/**
 * The application as the DI module list sees it: it hands on to the list's bindings and adds
 * its own components after them.
 */
interface AppModuleHolder {
    fun bindAppComponents(builder: DI.Builder)
}
