package modules

import android.app.Application
import app.connectivity.ConnectivityService
import app.tellezo.TelleZoUseCase
import domain.repository.ProductOfferFactory
import tellezo.TelleZoRepositoryImpl
import http.api.ItemKey
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/** Bodies of the content protection ("telleZoModule") module of the app's module list, selected by [kind]. */
class ContentProtectionModuleLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        22 -> {
            with(p1 as DI.Builder) {
                bind<ConnectivityService>() with singleton { ConnectivityService(instance<Application>()) }
                // The content protection service's client (the token and subscription check TelleZoUseCase asks for).
                bind<ProductOfferFactory>() with singleton { TelleZoRepositoryImpl(instance(), instance<ItemKey>()) }
                // The content protection token: AuthInterceptor reads it, and as a callback2.Converter
                // MainApplication starts it with the other converters.
                bind<TelleZoUseCase>() with singleton {
                    TelleZoUseCase(instance(tag = "client_os"), instance(), allInstances(), instance(), instance(), instance())
                }
            }
            Unit
        }
        else -> throw IllegalArgumentException("ContentProtectionModuleLambdas kind $kind")
    }
}
