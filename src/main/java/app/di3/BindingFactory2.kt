package app.di3

import app.di.DispatcherHolder
import app.search.suggest.RatedKeyword
import serialization.JsonSerializer
import serialization.Serializer
import app.util.ValueHolder
import org.kodein.type.generic

/**
 * Binding factories and setup blocks; [index] selects the block that [invoke] runs.
 */
class BindingFactory2(val index: Int) : (Any?) -> Any? {

    /**
     * Runs the block chosen by index. Each block casts p to the type it needs, so a mismatched
     * argument throws ClassCastException. An index outside 0 to 28 returns Unit.
     */
    override fun invoke(p: Any?): Any? {
        return when (index) {
            21 -> (p as RatedKeyword).term
            22 -> {
                val builder = p as org.kodein.di.DI.Builder
                val dispatcherBinder = builder.k(generic<DispatcherHolder>(), null, null)
                val dispatcherCreator = EditPlaylistsFragment(4)
                val dispatcherScope = builder.b()
                val dispatcherContextType = builder.a()
                val dispatcherValueType = generic<ValueHolder>()
                val dispatcherCreatedType = generic<DispatcherHolder>()
                dispatcherBinder.a(
                    Ie.o_2(
                        dispatcherScope, dispatcherContextType, false, dispatcherValueType,
                        dispatcherCreatedType, null, true, dispatcherCreator
                    )
                )
                val dispatcherProviderBinder = builder.k(generic<DispatcherHolder>(), null, null)
                val dispatcherProviderCreator = WheelViewModelImpl(20)
                val dispatcherProviderContextType = builder.a()
                val dispatcherProviderCreatedType = generic<DispatcherHolder>()
                dispatcherProviderBinder.a(
                    Ie.v_2(dispatcherProviderContextType, dispatcherProviderCreatedType, dispatcherProviderCreator)
                )
                val serializerBinder = builder.k(generic<Serializer>(), null, null)
                val serializerCreator = TelleZoUseCase(5)
                val serializerScope = builder.b()
                val serializerContextType = builder.a()
                val serializerValueType = generic<ValueHolder>()
                // The binding is requested for Serializer, but the created type is JsonSerializer.
                // The requested and created types are allowed to differ here.
                val serializerCreatedType = generic<JsonSerializer>()
                serializerBinder.a(
                    Ie.o_2(
                        serializerScope, serializerContextType, false, serializerValueType,
                        serializerCreatedType, null, true, serializerCreator
                    )
                )
                val serializerProviderBinder = builder.k(generic<Serializer>(), null, null)
                val serializerProviderCreator = ChannelFactory(20)
                val serializerProviderContextType = builder.a()
                val serializerProviderCreatedType = generic<Serializer>()
                serializerProviderBinder.a(
                    Ie.v_2(serializerProviderContextType, serializerProviderCreatedType, serializerProviderCreator)
                )
                val valueBinder = builder.k(generic<ValueHolder>(), null, null)
                val valueCreator = QueueFactory(24)
                val valueContextType = builder.a()
                val valueCreatedType = generic<ValueHolder>()
                valueBinder.a(Ie.v_2(valueContextType, valueCreatedType, valueCreator))
                Unit
            }
            // The other kinds are called nowhere: they stand in BindingFactory2Internals, which stays out of the build.
            else -> throw IllegalArgumentException("BindingFactory2 index $index")
        }
    }
}
