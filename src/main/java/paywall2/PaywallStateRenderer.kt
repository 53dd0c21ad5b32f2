/*
 * Applies each PaywallState to the paywall view: it reports the dialog corner radius through
 * onRadiusChanged, styles both tab indicators and titles, sets up the tab bar, help, cancel and
 * empty-state views, then swaps in the child fragment for the selected tab. previousTab is shared
 * with the caller and holds the fragment last put in the container. The fragment must be attached,
 * because requireContext and its child fragment manager are used.
 */
package paywall2

import android.graphics.drawable.Drawable
import app.billing.paywall.PaywallFragment as BillingPaywallFragment
import app.model.DensityPoint
import app.model.PaywallScene
import app.model.ScreenStyle
import app.talmeno.ColorStateListData
import app.talmeno.applyContentToText
import app.talmeno.applyLinkButtonStyle
import app.ui.binding.PaywallBinding
import ecommerce.ui.MemberPressFragment
import kotlin.jvm.internal.Ref
import presentation.core.fragment.NavigableFragment

class PaywallStateRenderer(
    private val onRadiusChanged: (Float) -> Unit,
    private val fragment: PaywallFragment,
    private val playStoreIndicator: com.google.android.material.shape.MaterialShapeDrawable,
    private val binding: PaywallBinding,
    private val selfHostedIndicator: com.google.android.material.shape.MaterialShapeDrawable,
    private val previousTab: Ref.ObjectRef<NavigableFragment?>
) :
    Function1<PaywallState, Unit> {

    override fun invoke(state: PaywallState) {
        // Only a Dialog screen style carries a radius; a Dialog without one and every other style
        // both use 0 dp.
        val cornerRadius = state.scene.screen.let { screenStyle ->
            when (screenStyle) {
                is ScreenStyle.Dialog -> screenStyle.cornerRadius ?: DensityPoint(0f)
                else -> DensityPoint(0f)
            }
        }
        // The density point is turned into a float through dpToPx with the fragment's context
        // before it reaches onRadiusChanged.
        val radiusProvider =
            app.io.dpToPx(cornerRadius, this.fragment.requireContext())
        this.onRadiusChanged(radiusProvider)

        val playStoreTab = state.tabPlayStore
        val memberPressTab = state.tabMemberPress

        // Each tab is styled only when present, and a tab whose surface has no background passes
        // null to its indicator's n.
        playStoreTab?.apply {
            val tabSurface = this.surface
            val playStoreTabBackground = tabSurface.background
            val background =
                if (playStoreTabBackground == null) null else app.talmeno.toColorStateList(
                    app.talmeno.Background(playStoreTabBackground)
                )
            this@PaywallStateRenderer.playStoreIndicator.n(background)

            applyContentToText(
                base = tabSurface.content,
                textView = this@PaywallStateRenderer.binding.playStoreTabTitle,
                syncColors = true
            )
        }
        memberPressTab?.apply {
            val pair2Surface = this.surface
            val pair2Background = pair2Surface.background
            val pair2BackgroundValue =
                if (pair2Background == null) null else app.talmeno.toColorStateList(
                    app.talmeno.Background(
                        pair2Background
                    )
                )

            this@PaywallStateRenderer.selfHostedIndicator.n(pair2BackgroundValue)
            applyContentToText(
                base = pair2Surface.content,
                textView = this@PaywallStateRenderer.binding.selfhostedTabTitle,
                syncColors = true
            )
        }

        // 0 and 8 are View.VISIBLE and View.GONE. The bar shows only when both tabs exist and the
        // scene style is Tabs, so a single PlayStore tab hides it.
        val tabViewVisibility: Int =
            if (playStoreTab != null && memberPressTab != null && state.scene.style is PaywallScene.PageStyle.Tabs) 0 else 8

        val binding = this.binding
        binding.tabs.visibility = tabViewVisibility
        val tabs = binding.tabs
        val backgroundColor = state.tab
        // The tab bar takes the colour of the tab that is not shown.
        val color = if (backgroundColor == memberPressTab) {
            // A missing tab, background or colour gives 0. When state.tab is null the else branch
            // is taken, so the member-press colour is used.
            playStoreTab?.surface?.background?.color ?: 0
        } else {
            memberPressTab?.surface?.background?.color ?: 0
        }

        tabs.setBackgroundColor(color)

        val helpBtnVisibility: Int = if (state.isHelpLinkVisible) 0 else 8

        val paywallBinding = this.binding
        paywallBinding.helpBtn.visibility = helpBtnVisibility
        backgroundColor?.let { tab ->
            val lazyHash = tab.surface.lazyHash
            // The surface's lazy value must be a Drawable, or the cast throws ClassCastException.
            val tabBackground = lazyHash.value as Drawable
            paywallBinding.contentContainer.background = tabBackground

            applyContentToText(
                base = tab.surface.content,
                textView = paywallBinding.cancelBtn,
                syncColors = true
            )

            // The help and cancel buttons get a copy of the tab surface with both background
            // colours passed through androidx.core.graphics.ColorUtils.g with 220. The content is unchanged.
            val baseContentOverlay = tab.surface.copy(
                background = tab.surface.background?.let {
                    ColorStateListData(
                        color = androidx.core.graphics.ColorUtils.g(it.color, 220),
                        colorDisabled = androidx.core.graphics.ColorUtils.g(it.colorDisabled, 220)
                    )
                }
            )
            // Both buttons get the same adjusted surface, while cancelBtn's text was applied from
            // the unadjusted surface just above.
            applyLinkButtonStyle(baseContentOverlay, paywallBinding.helpBtn)
            applyLinkButtonStyle(baseContentOverlay, paywallBinding.cancelBtn)
        }

        // The no-content text is shown only while no tab is selected.
        val noContentTextVisibility: Int = if (backgroundColor != null) 8 else 0
        paywallBinding.noContentText.visibility = noContentTextVisibility

        // Maps the selected tab to the fragment class to host: PlayStore to the billing paywall
        // fragment and MemberPress to MemberPressFragment.
        val tabClass = backgroundColor.let {
            when (it) {
                null -> null
                is PaywallState.PaywallTab.PlayStore -> BillingPaywallFragment::class.java
                is PaywallState.PaywallTab.MemberPress -> MemberPressFragment::class.java
            }
        }

        if (tabClass == null) {
            return
        }

        val previousTabFragment = this.previousTab.element
        val previousTabClass = previousTabFragment?.javaClass

        // Skips the transaction when the hosted fragment already has the wanted class, so a new
        // state emission does not recreate it.
        if (previousTabClass != null && tabClass == previousTabClass) {
            return
        }

        // Class.newInstance needs a public no-argument constructor on the chosen fragment class.
        val newTabFragment = tabClass.newInstance() as NavigableFragment
        // Recorded before the commit. commit() runs later, and replace removes any earlier fragment
        // from the container.
        this.previousTab.element = newTabFragment
        val fragmentManager = this.fragment.getChildFragmentManager()
        val fragmentManagerBeginTransaction = fragmentManager.beginTransaction()


        newTabFragment.run {
            fragmentManagerBeginTransaction.replace(R.id.content_fragment, this, null)
            fragmentManagerBeginTransaction.commit()
        }
    }
}
