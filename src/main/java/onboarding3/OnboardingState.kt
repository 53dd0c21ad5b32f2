package onboarding3

import app.model.ButtonContainer
import app.model.Colour
import link.Link
import player.screen.ProgressBar

/**
 * One scene of the onboarding as its screen shows it (onboarding.OnboardingViewModelImpl derives
 * its flows from it): the [step] that a child screen shows, the [screen]'s decor, the navigation
 * [buttons], the [content] whose sound plays while the scene is shown and its [skipButton].
 */
data class OnboardingState(
    val step: Step,
    val screen: Screen,
    val buttons: List<ButtonContainer>,
    val content: Content,
    /** The link of the skip button's asset (the scene's skipButtonUrl), or null when the scene has none. */
    val skipButton: Link? = null,
) {
    /** What the scene's body is; its class picks the child screen (onboarding.FragmentClassResolver). */
    sealed class Step {
        /** A CMS episode, by its name. */
        data class Text(val episodeName: String) : Step()

        /** A web page. */
        data class Web(val webPage: Link) : Step()

        /** A video. */
        data class Video(val video: Link) : Step()

        /** A screen of its own; skipping it keeps the onboarding unseen. */
        data class Screen(val link: Link) : Step()
    }

    /** The decor of the onboarding screen. */
    data class Screen(
        val progressBar: ProgressBar?,
        val backgroundColour: Colour?,
    )

    /** The scene's sound (the background music). */
    data class Content(val link: Link)
}
