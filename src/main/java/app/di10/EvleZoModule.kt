package app.di10

import org.kodein.di.DI as DiAware

/**
 * Used as a module lambda: invoking it imports the asset delivery bindings into a builder.
 */
class EvleZoModule(
    private val amazonExcludedModules: List<String>,
    private val rustoreExcludedModules: List<String>,
) : (DiAware.ModuleBuilder) -> Unit {
    override fun invoke(builder: DiAware.ModuleBuilder) {
        // Settings are fixed per call: main source set, no suffix, not debug.
        val module = EvleZoModule2(
            sourceSetName = "main",
            getExcludedModules = amazonExcludedModules,
            flavorName = "mperf",
            suffix = null,
            isDebug = false,
        )

        // Imported under a fixed tag with allowSilentOverride set to true.
        builder.importModule(
            module = DiAware.ModuleRef(
                tag = "_evleZoPlay_impl",
                moduleInitializer = module
            ),
            allowSilentOverride = true
        )
    }
}
