/*
 * A fragment that only supplies FragmentPlayerStubBinding inflation to BaseFragment through
 * ViewBindingProvider.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import release.ViewBindingProvider
import presentation.core.fragment.BaseFragment
import presentation.databinding.FragmentPlayerStubBinding

class PlayerStubFragment :
    BaseFragment<FragmentPlayerStubBinding>(),
    ViewBindingProvider {

    /**
     * The getter returns the inflate function reference, whose (inflater, parent, attach)
     * parameters match the declared function type.
     */
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlayerStubBinding
        get() = FragmentPlayerStubBinding::inflate
}
