package talmeno.review

import android.os.Bundle
import android.view.View
import app.di2.collectFlow
import app.di2.viewModel
import app.talmeno.TalmeNoFragment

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
            event.consume()?.launch(requireActivity())
        }
    }
}
