/*
 * Shows a settings page as two lists, a horizontal row of tag buttons above a vertical list of
 * preference rows, colored by the view model's style stream. onCreate sets up both adapters and
 * layout managers first and only then subscribes to the three view model streams. Errors go to the
 * failure stub, style updates recolor the screen, and page results fill both lists. Both the style
 * and the page streams are passed to toLifecycleStateFlow with the STARTED state.
 */
package presentation.feature.settings2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import org.kodein.di.direct
import app.di2.disableChangeAnimations
import app.di2.viewModel
import app.display.navigationBarInset
import app.device.isTelevision
import app.io.dpToPx
import app.model.Result
import androidx.core.view.isVisible
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.model.DensityPoint
import app.navigation2.Binding
import app.talmeno.BaseTalmeNoFragment
import app.talmeno.getTalmeNoStyle
import eu.calmenix.mediabox.presentation.databinding.FragmentSettingsBinding
import preference.list.ButtonAdapter
import preference.list.PreferenceAdapter
import presentation.feature.failure.bindFailureHelperDefault
import presentation.feature.settings.NoAnimLinearLayoutManager

internal class SettingsFragment :
    BaseTalmeNoFragment<FragmentSettingsBinding>() {

    /**
     * The view model receives this fragment's arguments, so requireArguments throws if the
     * fragment was created without a Bundle once the view model is first used.
     */
    private val viewModel: PreferenceItemViewModel by viewModel({ requireArguments() })

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingsBinding
        get() = FragmentSettingsBinding::inflate

    override fun FragmentSettingsBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        // If getTalmeNoStyle returns a style, it is applied at once, before the state stream has
        // emitted anything.
        getTalmeNoStyle()?.let { applyState(it) }

        val buttonsAdapter = ButtonAdapter(requireContext(), this@SettingsFragment)
        val itemsAdapter = PreferenceAdapter(requireContext(), this@SettingsFragment)

        // Tag buttons scroll sideways, and change animations are turned off for both lists.
        tags.apply {
            adapter = buttonsAdapter
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            disableChangeAnimations()
        }
        items.apply {
            adapter = itemsAdapter
            layoutManager =
                NoAnimLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            disableChangeAnimations()
        }

        // On a television the bottom padding of the list becomes at least the navigation bar
        // inset: padding 8 and inset 48 give 48, and padding 60 and inset 48 keep 60.
        if (root.context.isTelevision()) {
            val navBarInset = requireContext().navigationBarInset
            items.setPadding(
                items.paddingLeft,
                items.paddingTop,
                items.paddingRight,
                navBarInset.coerceAtLeast(items.paddingBottom)
            )
        }

        bindFailureHelperDefault(lifecycleOwner, direct, failureStub, viewModel.error)

        lifecycleOwner.toLifecycleStateFlow(viewModel.state, Lifecycle.State.STARTED) {
            applyState(it)
        }

        lifecycleOwner.toLifecycleStateFlow(viewModel.tags, Lifecycle.State.STARTED) {
            handleTagsResult(buttonsAdapter, itemsAdapter, it)
        }
    }

    /**
     * Uses the style's detail color for the background, the tag row and the progress track, and
     * its accent color for the indicator. The track is 6 dp, converted to pixels for this device.
     */
    private fun FragmentSettingsBinding.applyState(style: Binding.Holder) {
        root.setBackgroundColor(style.detail.argb)

        progress.apply {
            setIndicatorColor(style.accent.argb)
            trackColor = style.detail.argb
            trackThickness = DensityPoint(6f).dpToPx(requireContext()).toInt()
        }
        tags.apply {
            setBackgroundColor(style.detail.argb)
        }
    }

    /**
     * Shows a loaded page: its rows and its tag buttons (a page without tags, null, hides the tag
     * row). While it loads the progress shows and the last page stays; a failure reaches the
     * failure stub through viewModel.error.
     */
    private fun FragmentSettingsBinding.handleTagsResult(
        buttonsAdapter: ButtonAdapter,
        itemsAdapter: PreferenceAdapter,
        result: Result<PreferenceItemState>,
    ) {
        progress.isVisible = result is Result.Loading
        val state = (result as? Result.Success)?.data ?: return
        itemsAdapter.submitList(state.items, null)
        tags.isVisible = state.tags != null
        // A null tag list still clears the buttons by submitting an empty list while the row is
        // hidden.
        buttonsAdapter.submitList(state.tags.orEmpty(), null)
    }
}
