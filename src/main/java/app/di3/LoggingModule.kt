package app.di3

import app.keyvalue.KeyValueStore
import breadcrumb.BreadcrumbProvider
import data.usermodel.repository.BreadcrumbRepositoryImpl
import domain.repository.ConfigStore
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * The breadcrumbs that crash and analytics reports carry: the breadcrumb store (kept in the
 * "breadcrumb" key-value store, the key DependencyProvider's BreadcrumbRecorder reads) and the
 * provider that reads it (CacheSizeAnalyticsFlow's). The log trees themselves are planted by the
 * onReady step (app.di10.ModuleBindings 12).
 */
val loggingModule = DI.Module("logging") {
    bind<ConfigStore>() with singleton { BreadcrumbRepositoryImpl(instance<String, KeyValueStore>(arg = "breadcrumb")) }
    bind<BreadcrumbProvider>() with singleton { BreadcrumbProvider(instance()) }
}
