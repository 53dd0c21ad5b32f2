/*
 * One Function2 class stands in for many two-argument lambdas, choosing its behaviour by the fixed
 * kind value given at construction. Most branches act as Kodein factories: they cast p1 to a DI
 * scope and p2 to a name or an ArgumentHolder, then build a store or view model from instances
 * resolved in that scope. The remaining branches build a serializer, compare two lists, find a
 * list index, or act on a settings button for a fragment. Each branch casts both arguments without
 * checking, so a caller passing the wrong types for its kind gets a ClassCastException.
 */
package app.di3

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.access.AccessPurchaseManager
import app.sollerix.SharedStyleFlowProvider
import app.core.MediaDispatchProvider
import app.di2.ArgumentHolder
import app.di2.openFragmentUrl
import app.ecommerce.status.StatusViewModel
import app.ecommerce.usecase.StatusLocalReader
import app.ecommerce.usecase.StatusUseCase
import app.file.repository.ContentLoader
import app.grid.flow.GridViewModelState
import app.io.buildSerializer
import app.io.typeArgumentSerializers
import app.media.ReleaseUiModel
import app.model.FakeWebScreen
import app.model.RenameScreen
import app.rename.RenameViewModel2
import app.template.TemplatePlugin
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.BindingDI as KodeinBuilder
import app.variable.VariableScope
import obvetix.shared_prefs.SharedPrefsKeyValueStore
import obvetix.shared_prefs.SharedPrefsKeyValueStoreInit
import di.keptInstanceOrNull
import link.LinkResolver
import link.LinkSource
import modules.defaultModule
import org.kodein.di.instance
import talmeno.review.TalmeNoInAppReviewViewModelImpl
import presentation.core.fragment.BaseFragment
import presentation.feature.fakeweb.FakeWebViewModelImpl
import presentation.feature.navigation.MessageHub
import presentation.feature.settings2.MenuItem.Action.ButtonItem
import reflect.ClassRef
import settings.SettingsHelper

class ServiceFactory2(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Any kind outside 0 through 8 falls into the else branch and builds a StatusViewModel, so a
     * mistyped kind does not fail here.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
            return when (kind) {
        0 -> {
                val scope = p1 as DIBuilder
                val file = p2 as String
                // The second argument names the preferences file, so one factory can back several
                // separate stores.
                SharedPrefsKeyValueStore(SharedPrefsKeyValueStoreInit(scope.instance<Application>(), file, null))
                }
        1 -> {
                val scope = p1 as KodeinBuilder<*>
                val args = p2 as ArgumentHolder
                // Only the first holder entry is read; a holder whose first entry is not a
                // RenameScreen fails the cast.
                val screen = args[0] as RenameScreen
                RenameViewModel2(navigationScreen = screen, settingsHelper = scope.keptInstanceOrNull<SettingsHelper>(), uiEventHub = scope.instance<MessageHub>(), consumableProduct = scope.instance<SharedStyleFlowProvider>())
                }
        2 -> {
                val scope = p1 as KodeinBuilder<*>
                val args = p2 as ArgumentHolder
                val screen = args[0] as FakeWebScreen
                FakeWebViewModelImpl(navigationScreen = screen, filesLoader = scope.instance<ContentLoader>(), contentProvider = scope.instance<LinkSource>(), getStaticUrlUseCase = scope.instance<LinkResolver>())
                }
        3 -> {
                val scope = p1 as KodeinBuilder<*>
                val args = p2 as ArgumentHolder
                TalmeNoInAppReviewViewModelImpl(accessPurchaseManager = scope.instance<AccessPurchaseManager>(), inAppReviewManager = scope.instance())
                }
        4 -> {
                val clazz = p1 as ClassRef
                val list = p2 as List<*>
                // The !! throws a NullPointerException when no serializers can be built for the
                // given type arguments.
                val serializers = typeArgumentSerializers(defaultModule, list, true)!!
                buildSerializer(clazz, serializers, MediaDispatchProvider(list, 9))
                }
        5 -> {
                val oldList = p1 as List<*>
                val newList = p2 as List<*>
                // This compares references, not contents: two different lists holding equal items
                // give false, so only the very same instance counts as unchanged.
                oldList === newList
                }
        6 -> {
                val list = p1 as List<ReleaseUiModel>
                val state = p2 as GridViewModelState
                // This yields -1 when no release matches the saved id, for example when that
                // release has left the list.
                list.indexOfFirst { it.releaseState.release.id == state.firstVisibleReleaseId }
                }
        7 -> {
                val fragment = p1 as BaseFragment
                val button = p2 as ButtonItem
                fragment.openFragmentUrl("https://vendor.example/")
                // Returning true reports the button press as handled.
                true
                }
        8 -> {
                val fragment = p1 as BaseFragment
                val button = p2 as ButtonItem
                // Relaunches the current activity in a new task and ends the process
                val activity: FragmentActivity = fragment.requireActivity()
                val intent = Intent(activity, activity.javaClass)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                activity.finish()
                // The process exit comes after startActivity and finish, so the relaunch intent
                // has already been sent.
                Runtime.getRuntime().exit(0)
                true
                }
        else -> {
                val scope = p1 as KodeinBuilder<*>
                val args = p2 as ArgumentHolder
                StatusViewModel(application = scope.instance<Application>(), getStatusLocalReader = scope.instance<StatusLocalReader>(), eventHub = scope.instance<MessageHub>(), customer = scope.instance<StatusUseCase>(), variableScope = scope.instance<VariableScope>(), templatePlugin = scope.instance<TemplatePlugin>())
                }
    }
    }
}
