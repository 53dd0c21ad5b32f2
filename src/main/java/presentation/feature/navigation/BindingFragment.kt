package presentation.feature.navigation

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.di2.FactoryProvider
import kotlinx.coroutines.launch
import navigation.BackStack
import presentation.core.fragment.BaseFragment
import kotlin.reflect.KClass

/**
 * A screen that hosts a back stack of screens in its child fragments: [submit] shows the top entry
 * of [navViewModel]'s back stack, [transformModelToFragment] picks each entry's fragment through
 * [fragmentFactoryProvider], and back goes to [navViewModel] while it has an entry below the top.
 */
abstract class BindingFragment<Binding : ViewBinding> : BaseFragment<Binding>() {

    enum class SubmitResult { SUBMITTED, UNCHANGED, FAILED }

    abstract val navViewModel: NavigationView

    abstract val fragmentFactoryProvider: FactoryProvider<Any, KClass<out Fragment>>

    /** The fragment class of a screen model: the first factory that gives one; throws when none does. */
    val transformModelToFragment: (Parcelable?) -> KClass<out Fragment> = { model ->
        model?.let { fragmentFactoryProvider.factories.firstNotNullOfOrNull { factory -> factory.create(it) } }
            ?: throw IllegalArgumentException("No fragment for the screen model ${model?.javaClass?.name}")
    }

    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleNavigationEvent(NavigationEvent.Back)
        }
    }

    /** Hands the event to this host's back stack. */
    fun handleNavigationEvent(event: NavigationEvent) {
        navViewModel.submitCondition(NavigationIntentPackage(null, event), BackStackCondition.AlwaysMatch)
    }

    /** Shows the top entry of [backStack] in the fragment manager that [fragmentManager] gives. */
    suspend fun submit(backStack: BackStack, fragmentManager: () -> FragmentManager): SubmitResult =
        fragmentManager().submit(transformModelToFragment, this, backStack).fold(
            { SubmitResult.FAILED },
            { changed -> if (changed) SubmitResult.SUBMITTED else SubmitResult.UNCHANGED },
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // True while an entry lies below the top one.
                navViewModel.getLoadedFlow().collect { backCallback.isEnabled = it }
            }
        }
    }
}
