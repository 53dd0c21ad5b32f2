package talmeno.review

import app.flow.LiveValue
import app.inappreview.InAppReviewResult
import app.media.Consumable

/**
 * Exposes the in-app review result to the Parental Area fragment.
 */
interface TalmeNoInAppReviewViewModel {
    /** Review result observed by the fragment */
    val reviewState: LiveValue<Consumable<InAppReviewResult>>
}
