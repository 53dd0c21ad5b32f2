package app.di3

import app.di.DispatcherHolder
import app.file.repository.PlainTextRepository as ContentLoader
import license.LicenseRepositoryImpl
import link.LinkFactory as LinkSource
import app.search.suggest.RatedKeyword
import serialization.JsonSerializer
import serialization.Serializer
import app.serialization.context.SerializerContext as ValueHolder
import app.di3.KodeinBindingFactory as ChannelFactory
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.provider

/**
 * Binding factories and setup blocks; [index] selects the block that [invoke] runs.
 */
class BindingFactory2(val index: Int) : (Any?) -> Any? {

    /**
     * Runs the block chosen by index. Each block casts p to the type it needs, so a mismatched
     * argument throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        return when (index) {
            18 -> {
                val binding = p as NoArgBindingDI<*>
                val contentLoader = binding.instance<ContentLoader>()
                val linkSource = binding.instance<LinkSource>()
                val serializer = binding.instance<Serializer>()
                LicenseRepositoryImpl(contentLoader, linkSource, serializer)
            }
            21 -> (p as RatedKeyword).term
            22 -> {
                val builder = p as org.kodein.di.DI.Builder
                // Keyed by a ValueHolder argument: one instance per distinct argument.
                builder.bind<DispatcherHolder>() with builder.multiton(
                    creator = EditPlaylistsFragment(4) as BindingDI<Any>.(ValueHolder) -> DispatcherHolder
                )
                builder.bind<DispatcherHolder>() with builder.provider(
                    WheelViewModelImpl(20) as NoArgBindingDI<Any>.() -> DispatcherHolder
                )
                // The binding is requested for Serializer, but the created type is JsonSerializer.
                // The requested and created types are allowed to differ here.
                builder.bind<Serializer>() with builder.multiton(
                    creator = TelleZoUseCase(5) as BindingDI<Any>.(ValueHolder) -> JsonSerializer
                )
                builder.bind<Serializer>() with builder.provider(
                    ChannelFactory(20) as NoArgBindingDI<Any>.() -> Serializer
                )
                builder.bind<ValueHolder>() with builder.provider(
                    QueueFactory(24) as NoArgBindingDI<Any>.() -> ValueHolder
                )
                Unit
            }
            // The other kinds are called nowhere: they stand in BindingFactory2Internals, which stays out of the build.
            else -> throw IllegalArgumentException("BindingFactory2 index $index")
        }
    }
}
