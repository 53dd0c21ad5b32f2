/*
 * Shows the loader screen and relays the loader view model's navigation events only while every
 * back stack entry is a SingletonParcelable. Each navigation state goes through flatMapLatest, so
 * a new state cancels the previous inner flow and switches to either an empty flow or a fresh
 * loader intent flow. The combined flow is bound to the fragment's lifecycle through
 * toLifecycleStateFlow with the STARTED state, and each event is handed to send. On each start,
 * the fragment also calls the music player's onSuccess with null.
 */
package app.loader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.model.SingletonParcelable
import domain.music.MusicPlayerApi
import eu.calmenix.mediabox.presentation.databinding.FragmentLoaderBinding
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import org.kodein.di.instance
import presentation.core.fragment.CoreFragment
import presentation.feature.navigation.NavigationEvent

internal class LoaderFragment : CoreFragment<FragmentLoaderBinding>() {

    private val loaderViewModel: LoaderViewModel by viewModel()

    private val musicPlayer: MusicPlayerApi by instance()

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoaderBinding =
        FragmentLoaderBinding::inflate

    override fun FragmentLoaderBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // The loader only navigates while the back stack holds nothing but singleton screens
        val navigationIntents = navigationViewModel.navigationState
            .flatMapLatest {
                // An empty back stack takes the loader branch, because any returns false when
                // there are no entries.
                if (it.backStack.any { item -> item.model !is SingletonParcelable })
                    emptyFlow<NavigationEvent>()
                else
                    loaderViewModel.navigationIntents()
            }
        lifecycleOwner.toLifecycleStateFlow(navigationIntents, Lifecycle.State.STARTED, ::send)
    }

    override fun onStart() {
        super.onStart()

        musicPlayer.onSuccess(null)
    }
}
