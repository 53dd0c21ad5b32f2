/*
 * Packs many unrelated one-argument lambdas into one class and picks the body by the switchId
 * fixed at construction. Each branch casts its argument to the receiver type that branch expects,
 * so pairing an id with the wrong argument throws ClassCastException. Several branches build
 * objects from a NoArgBindingDI, one registers body-transform hooks on a Ktor client plugin, and
 * the rest map model or UI values to other values.
 */
package app.di8

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.archive.ArchiveSerializer
import app.network2.AuthInterceptor
import app.di.DispatchLambda as BillingActions
import country.FreeCountryList
import app.di3.KodeinBindingFactory as BuilderActions
import app.edit.EditEvent
import app.edit.EditResult
import app.events3.ErrorDetails
import app.fragment.FragmentFactories
import app.numbers.IntMapper
import playlist.PlaylistEditAction
import playlist.PlaylistItemUiModel
import app.evmeza.EvmeZaAccountApiImpl
import app.ecommerce.usecase.StatusExtendedUseCase
import app.purchase.usecase.GetDeviceUseCase
import app.ecommerce.usecase.LoginUseCase
import app.ecommerce.usecase.RegisterUseCase
import app.ecommerce.usecase.StatusLocalReader
import app.ecommerce.usecase.StatusUseCase
import app.model.ReleaseState
import app.style.FrameStyleOwner
import app.usage.data.FirstLaunchRepositoryImpl
import wellbeing.dao.FirstLaunchDao
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.TransformRequestBodyHook
import io.ktor.client.plugins.api.TransformResponseBodyHook
import negotiation.NegotiationConfig
import negotiation.RequestBodyTransformer
import negotiation.ResponseBodyTransformer
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import serialization.KClassSerializer
import serialmodule.SerializerProvider
import serialization.asSafeFlow
import serialization.isSerializable
import kotlin.reflect.KClass

// Several small binding lambdas, selected by [switchId].
class ModuleBindings(private val switchId: Int) : (Any?) -> Any? {
    override fun invoke(t: Any?): Any? = when (switchId) {
        // The cast only checks the receiver's type; the factories are built with no dependencies.
        1 -> {
            t as NoArgBindingDI<*>; FragmentFactories()
        }
        2 -> {
            // Request and response transformers share the same registrations and ignored types
            // from the plugin config; the branch returns Unit as a setup block does.
            val receiver = t as ClientPluginBuilder<*>; val config = receiver.pluginConfig as NegotiationConfig; val registrations = config.registrations; val ignoredTypes = config.ignoredTypes; receiver.on(TransformRequestBodyHook, RequestBodyTransformer(receiver, registrations, ignoredTypes, null)); receiver.on(TransformResponseBodyHook, ResponseBodyTransformer(receiver, registrations, ignoredTypes, null)); Unit
        }
        3 -> {
            // A serializer from SerializerProvider wins; KClassSerializer is the fallback only for
            // serializable classes, and any other class yields null instead of a flow.
            val ref = t as KClass<*>; (SerializerProvider.findSerializer(ref) ?: if (ref.isSerializable) KClassSerializer(ref) else null)?.asSafeFlow()
        }
        4 -> {
            // Yields null when no frame style is set, otherwise the style's current value.
            val receiver = t as FrameStyleOwner; receiver.frameStyle?.value
        }
        6 -> {
            // False for both a null and an empty id; true only when an id is present with content.
            val receiver = t as ReleaseState; !receiver.firstVisibleReleaseId.isNullOrEmpty()
        }
        7 -> {
            // Throws NullPointerException for a back stack entry that was added without a name.
            val receiver = t as FragmentManager.BackStackEntry; receiver.name!!
        }
        8 -> {
            // Null when the fragment is attached directly to an activity rather than nested in
            // another fragment.
            val receiver = t as Fragment; receiver.parentFragment
        }
        9 -> {
            // Turns a playlist item into a change action keyed by that item's id.
            val receiver = t as PlaylistItemUiModel.Item; PlaylistEditAction.Change(receiver.id)
        }
        10 -> {
            // Throws ClassCastException for any EditEvent other than OnEdit.
            val receiver = t as EditEvent; receiver as EditEvent.OnEdit
        }
        11 -> {
            // Wraps the input unchanged in a data result.
            val receiver = t as EditEvent.Input; EditResult.Data(receiver)
        }
        13 -> {
            val receiver = t as ErrorDetails; receiver.errorLink
        }
        14 -> {
            // The argument is cast but otherwise ignored; a null passes the cast because the
            // target type is nullable.
            t as String?; ArchiveSerializer.serializer()
        }
        16 -> {
            IntMapper.map(t as Int?, 122)
        }
        17 -> {
            // The interceptor receives the whole DI container rather than already resolved
            // dependencies.
            val receiver = t as NoArgBindingDI<*>; AuthInterceptor(receiver.di)
        }
        19 -> {
            // Resolves the device use case from the container and injects it into the extended
            // status use case.
            val receiver = t as NoArgBindingDI<*>; val getDevice = receiver.instance<GetDeviceUseCase>(); StatusExtendedUseCase(getDevice)
        }
        20 -> {
            // Resolves the four use cases from the container in this order and passes them
            // positionally to the factory, so reordering them here changes which argument each one
            // fills.
            val receiver = t as NoArgBindingDI<*>; val application = receiver.instance<StatusUseCase>(); val application1 = receiver.instance<RegisterUseCase>(); val application2 = receiver.instance<LoginUseCase>(); val application3 = receiver.instance<StatusLocalReader>(); EvmeZaAccountApiImpl.ImplFactory(application, application1, application2, application3)
        }
        21 -> {
            val receiver = t as Fragment; receiver.parentFragment
        }
        else -> {
            // Every id not matched above lands here, for example 5, 12, 15, 18, 0 or 22, and
            // builds a country list holding only ua.
            t as NoArgBindingDI<*>; FreeCountryList(setOf("ua"))
        }
    }
}
