package talmeno.review

import android.os.Bundle
import android.view.View
import app.di2.collectFlow
import app.di2.viewModel
import app.talmeno.TalmeNoFragment
import app.inappreview.InAppReviewResult
import app.media.Consumable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Review-trigger fragment for Parental Area.
 */
class TalmeNoInAppReviewFragment : TalmeNoFragment() {
    private val talmeNoInAppReviewViewModel: TalmeNoInAppReviewViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is launched when consume() returns null; launching needs the hosting activity,
        // taken here via requireActivity().
        collectFlow(talmeNoInAppReviewViewModel.reviewState) { event ->
            @Suppress("UNCHECKED_CAST")
            val review = (event as Consumable<InAppReviewResult>).consume().getOrNull()
            // launch gives the review flow as an IO: it runs in the view's scope.
            if (review != null) viewLifecycleOwner.lifecycleScope.launch { review.launch(requireActivity())() }
        }
    }
}
