/*
 * Renders each new paywall Page onto the whole fragment, as a function object that is invoked with
 * the page. The page version decides how views are styled, and then the fragment's screenBinder
 * and every button holder react to the page. The page is stored in lastScene only after that, and
 * updateRootVisibility then reads the new page. lastScene is a shared ObjectRef, so anything else
 * holding the same ref sees the stored page.
 */
package app.billing.paywall

import app.databinding.FragmentPaywallBinding
import app.ext.listOfAll
import app.link.Linkable
import app.model.PaywallScene
import app.model.PaywallScene.Page
import app.style.applyBackground
import app.style.applyStyle
import app.style.applyText
import app.style.toButtonStyle
import app.ui.forEachDescendant
import kotlin.jvm.internal.A_2
import kotlin.jvm.internal.Ref
import presentation.widget.LinkTextView

class SceneRenderer(
    private val viewModel: PaywallFragment,
    private val binding: FragmentPaywallBinding,
    private val renderers: Map<String?, PaywallFragment.SubscriptionBtnHolder>,
    private val lastScene: Ref.ObjectRef<Linkable?>,
    private val lastStyle: A_2,
) : (Page) -> Unit {

    override fun invoke(scene: Page) {
        when (scene) {
            is PaywallScene.NativePageV1 -> binding.run {
                // V1 styles every descendant first. It then styles the purchase button root and
                // the first three links again with the same page settings and text color.
                root.forEachDescendant {
                    it.applyPageStyle(
                        page = scene,
                        windowSettings = scene.windowSettings,
                        webLinks = scene.links,
                        webStyle = scene.style,
                    )
                }

                // The accent color goes only to the fifth and seventh links. The fourth, sixth and
                // eighth links take the visual model's color.
                val colorAccent = viewModel.resources.getColor(R.color.link)
                val view = playStoreBtn
                view.root.applyPageStyle(
                    page = scene,
                    windowSettings = scene.windowSettings,
                    webLinks = scene.links,
                    webStyle = scene.style,
                )
                view.titleTextView.setTextColor(scene.style.argb)
                view.subtitleTextView.setTextColor(
                    scene.style.argb,
                )
                arrayListOf(firstLink, secondLink, thirdLink)
                    .forEach { link ->
                        link.applyPageStyle(
                            page = scene,
                            windowSettings = scene.windowSettings,
                            webLinks = scene.links,
                            webStyle = scene.style,
                        )
                        link.setTextColor(scene.style.argb)
                    }

                val link = scene.visualModel
                fourthLink.setTextColor(link.argb)
                eighthLink.setTextColor(scene.visualModel.argb)
                seventhLink.setTextColor(colorAccent)
                fifthLink.setTextColor(colorAccent)
                sixthLink.setTextColor(link.argb)
            }

            is PaywallScene.NativePageV2 -> binding.run {
                val link = scene.visualModel
                val style = link.link
                // V2 sets only the font link on LinkTextView descendants. Colors and backgrounds
                // come from the explicit steps below.
                root.forEachDescendant {
                    (it as? LinkTextView)?.setFontLink(style)
                }

                // One style built from baseButton serves the three links and the purchase button's
                // background, title and subtitle.
                val ui = scene.baseButton.toButtonStyle(viewModel.requireContext())
                arrayListOf(firstLink, secondLink, thirdLink)
                    .forEach {
                        ui.applyStyle(it)
                    }

                val view = playStoreBtn
                ui.applyBackground(view.root)
                ui.content.applyText(view.titleTextView, true)
                ui.content.applyText(view.subtitleTextView, true)
                listOfAll(eighthLink, seventhLink, fifthLink, sixthLink).forEach {
                    it.setTextColor(link.primaryColor.argb)
                    it.setFontLink(link.link)
                }

                // The fourth link alone takes the headline's color and font.
                val headline = scene.headlineText
                val link1 = fourthLink
                link1.setTextColor(headline.primaryColor.argb)
                link1.setFontLink(headline.link)
            }
        }

        // screenBinder runs after the built-in styling, so whatever it sets wins over it.
        viewModel.screenBinder
            .bind(binding, scene)

        renderers
            .values
            .forEach {
                // Each subscription button holder restyles itself for the new scene.
                it.subscription(scene)
            }

        // The page is stored before the visibility update so that the update reads this page.
        lastScene.element = scene

        PaywallFragment.updateRootVisibility(
            binding,
            lastStyle,
            lastScene,
        )
    }
}
