/*
 * Turns the first successful access flag from the purchase manager into an in-app review request,
 * then publishes the result for the fragment. The whole chain is built and launched in init, so it
 * starts when the view model is constructed. Each result is wrapped in a Consumable, which the
 * fragment consumes before it launches the review.
 */
package talmeno.review

import app.access.AccessPurchaseManager
import app.flow.LiveValue
import app.io.asEffect as firstAsIo
import app.inappreview.InAppReviewManager
import app.inappreview.InAppReviewResult
import app.io.effectTap
import app.io.flatMap
import app.content2.launch as launchIn
import app.media.Consumable
import app.model.Result
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.mapNotNull

/**
 * Derives the in-app review result from the purchase access state and
 * publishes it as a [LiveValue].
 */
class TalmeNoInAppReviewViewModelImpl(
    private val accessPurchaseManager: AccessPurchaseManager,
    private val inAppReviewManager: InAppReviewManager,
) : CoreViewModel(null),
    TalmeNoInAppReviewViewModel {

    /**
     * Starts empty and is written only by the chain launched in init.
     */
    override val reviewState: LiveValue<Consumable<InAppReviewResult>> = LiveValue()

    init {
        // Only successful access results are taken into account
        val shouldShowInAppReviewIo = accessPurchaseManager.hasAccess()
            .mapNotNull { (it as? Result.Success<Boolean>)?.data }
            .firstAsIo()
        shouldShowInAppReviewIo
            .flatMap { shouldShow -> inAppReviewManager.requestReview(shouldShow) }
            .effectTap { result ->
                reviewState.value = Consumable(result)
            }
            .launchIn(flowProvider)
    }
}
