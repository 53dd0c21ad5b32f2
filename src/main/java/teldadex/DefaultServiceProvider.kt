/*
 * Loads every ServiceLoader provider of a given type through this class's loader and keeps those
 * the config switch accepts, logging configuration errors instead of throwing them.
 */
package teldadex

import app.bookmark.sync.SwitchLambda
import app.crashlog.CrashReporter
import app.crashreport.Config
import java.util.ServiceConfigurationError
import java.util.ServiceLoader

class DefaultServiceProvider : ServiceProvider {

    override fun <S : ServiceFilter> loadServices(
        config: Config, clazz: Class<S>
    ): ArrayList<S> {
        val isServiceEnabled = SwitchLambda(config, 12)
        val loadedServices = arrayListOf<S>()

        val services = ServiceLoader.load(clazz, DefaultServiceProvider::class.java.classLoader)
        val iterator = services.iterator()
        // The loop ends only when hasNext returns false or fails; a failure in next skips that
        // provider and goes on to the following one.
        while (true) {
            // hasNext() may already fail on a broken provider configuration
            try {
                if (!iterator.hasNext()) {
                    return loadedServices
                }
            } catch (ae: ServiceConfigurationError) {
                CrashReporter.log.error(CrashReporter.LOG_TAG, "Broken ServiceLoader for " + clazz.simpleName, ae)
                return loadedServices
            }
            try {
                val service = iterator.next()
                // Kept services stay in ServiceLoader iteration order.
                if (isServiceEnabled(service)) loadedServices.add(service)
            } catch (ae: ServiceConfigurationError) {
                CrashReporter.log.error(CrashReporter.LOG_TAG, "Unable to load " + clazz.simpleName, ae)
            }
        }
    }


}
