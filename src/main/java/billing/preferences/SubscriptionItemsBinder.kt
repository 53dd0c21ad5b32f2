/*
 * Fills the detail area of a subscriptions row with one form per active subscription. Each call
 * first makes the number of child forms equal to the list size by inflating or removing forms at
 * the end, then rebinds every form from the subscription at the same position. Forms are reused
 * across calls, so templates set at inflation stay, while styles, visibility, texts and click
 * listeners are set again on each call. On a television device most parts of each form are hidden.
 */
package billing.preferences

import app.access.ActiveSubscription
import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.device.isTelevision
import app.di5.layoutInflater
import app.model.PostProcessing
import app.model.Template
import app.navigation2.Binding.Holder
import app.talmeno.applyGroupStyle
import app.talmeno.applyLinkTextStyle
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applyTextStyle
import app.talmeno.applyViewGroupStyle
import app.ui.binding.LinearFormBinding
import app.ui.binding.ThreeLinearBinding
import binding.BindingBase
import presentation.core.fragment.BaseFragment
import presentation.widget.LinkTextButtonView
import java.text.DateFormat
import java.util.Date

/**
 * The fields are fixed for one list; a new subscriptions emission gets a new binder from
 * createItems rather than changing this one.
 */
internal class SubscriptionItemsBinder(
    private val items: List<ActiveSubscription>,
    private val copyTemplate: Template,
    private val tokenTemplate: Template,
    private val context: Context,
    private val multipleSubscriptions: Boolean,
    private val defaultTemplate: PostProcessing,
    private val dateFormat: DateFormat,
) : (
        BaseFragment<*>,
        BindingBase,
        Holder,
    ) -> Unit {

    override fun invoke(
        fragment: BaseFragment<*>,
        b: BindingBase,
        style: Holder,
    ) {
        // The cast throws if the caller passes any other binding; the item that holds this binder
        // uses ThreeLinearBinding's bind.
        val binding = b as ThreeLinearBinding

        val newSize = items.size
        val linearForm = binding.detailLayout
        val currentSize = linearForm.childCount

        // A positive value means forms to add and a negative one means forms to drop. With 1 form
        // and 3 subscriptions, 2 forms are inflated; with 3 forms and 1 subscription the value is
        // -2, so the last two forms are removed; zero changes nothing.
        val numberOfNewItems = newSize - currentSize

        if (numberOfNewItems > 0) {
            for (position in 0 until numberOfNewItems) {
                // The view is inflated against the parent to get its layout params but is not
                // attached, so the inflated view itself is returned and then added explicitly.
                val view = linearForm.layoutInflater.inflate(
                    R.layout.linear_form,
                    linearForm,
                    false,
                )
                linearForm.addView(view)
                val temporaryBinding = LinearFormBinding.bind(view)
                // These templates are set only when a form is first made; forms kept from earlier
                // calls are not given them again.
                temporaryBinding.copyTokenLink.button.isVisible = false
                (temporaryBinding.copyTokenLink.button as LinkTextButtonView).template = Template(
                    text = "Copy purchase token",
                )
                (temporaryBinding.cancelSubscriptionLink.button as LinkTextButtonView).template = copyTemplate
                (temporaryBinding.openSubscriptionLink.button as LinkTextButtonView).template = tokenTemplate
            }
        } else {
            for (position in 0 until -numberOfNewItems) {
                linearForm.removeViewAt(linearForm.childCount - 1)
            }
        }

        // After the resize, childCount equals items.size, so items[position] stays in range; with
        // an empty list the loop does not run.
        for (position in 0 until linearForm.childCount) {
            val temporaryBinding = LinearFormBinding.bind(linearForm.getChildAt(position))
            val currentItem = items[position]
            // Styles come from the holder passed on each call and are applied again every time, to
            // reused forms too.
            style.applyLinkTextStyle(temporaryBinding.copyTokenLink.button as LinkTextButtonView)
            style.applyLinkTextStyle(temporaryBinding.cancelSubscriptionLink.button as LinkTextButtonView)
            style.applyLinkTextStyle(temporaryBinding.openSubscriptionLink.button as LinkTextButtonView)
            val subscriptionWarningLink =
                temporaryBinding.summary
            style.applySecondaryTextStyle(subscriptionWarningLink)
            style.applyGroupStyle(binding.multipleSubscriptions)
            style.applyViewGroupStyle(temporaryBinding.root as ViewGroup)
            if (context.isTelevision()) {
                temporaryBinding.gatewayName.hide()
                temporaryBinding.subscriptionSection.hide()
                temporaryBinding.expiresSection.hide()
                temporaryBinding.usernameSection.hide()
                subscriptionWarningLink.hide()
                temporaryBinding
                    .openSubscriptionLink
                    .root
                    .hide()
                temporaryBinding
                    .cancelSubscriptionLink
                    .root
                    .hide()
                temporaryBinding
                    .copyTokenLink
                    .root
                    .hide()
            }
            // This is written for each form with the same value, and it applies to the whole row,
            // not to this form.
            binding.multipleSubscriptions.isVisible = multipleSubscriptions
            val subscriptionExpiresAt = temporaryBinding.expiresTitle
            style.applyTextStyle(subscriptionExpiresAt)

            val expiresAt = temporaryBinding.expiresLabel
            style.applySecondaryTextStyle(expiresAt)

            val expiration = currentItem.expiration
            temporaryBinding
                .expiresSection
                .isVisible = expiration.date != null

            val willRenew: Boolean? = expiration.willRenew
            // Only an explicit true reads as renewing; false and an unknown (null) value both show
            // the ends text.
            val expiresStringRes = when (willRenew) {
                true -> R.string.to_be_renewed
                false, null -> R.string.ends
            }
            val expiresString = temporaryBinding
                .root
                .context
                .getString(expiresStringRes)

            subscriptionExpiresAt.template = Template(
                text = expiresString,
            )

            val date = expiration.date
            // No date gives null text, and the expiry section above is hidden in that case;
            // otherwise the instant is formatted with the binder's shared date-time format.
            val expiresAtString = date?.let { instant -> dateFormat.format(Date(instant.toEpochMillis())) }

            expiresAt.text = expiresAtString

            val accountLink = temporaryBinding.gatewayName
            style.applyTextStyle(accountLink)

            val subscriptionAccount = currentItem.gatewayTitle
            accountLink
                .isVisible = subscriptionAccount != null

            accountLink
                .template = subscriptionAccount

            val subscriptionNameLink = temporaryBinding.subscriptionTitle
            style.applyTextStyle(subscriptionNameLink)

            val subscriptionLabel = temporaryBinding.subscriptionLabel
            style.applySecondaryTextStyle(subscriptionLabel)

            val subscriptionName = currentItem.subscriptionName
            temporaryBinding
                .subscriptionSection
                .isVisible = subscriptionName != null
            // The title falls back to the trimmed purchase token template when the subscription
            // has none; the section's visibility depends only on the name.
            subscriptionNameLink
                .template = currentItem.subscriptionTitle ?: defaultTemplate
            subscriptionLabel
                .template = subscriptionName

            val subscriptionWarning = currentItem.subscriptionWarning
            subscriptionWarningLink
                .isVisible = subscriptionWarning != null
            subscriptionWarningLink
                .template = subscriptionWarning

            val usernameTitle = temporaryBinding.usernameTitle
            style.applyTextStyle(usernameTitle)

            val usernameLabel = temporaryBinding.usernameLabel
            style.applySecondaryTextStyle(usernameLabel)

            val username = currentItem.username
            temporaryBinding
                .usernameSection
                .isVisible = username != null
            usernameLabel
                .template = username

            val copyButton = temporaryBinding.copyTokenLink.button as LinkTextButtonView
            // The token is read, but the copy button is always kept hidden.
            currentItem.receipt?.dataId
            copyButton.isVisible = false
            // Listeners are replaced on each call and capture this call's item, so a reused form
            // acts on the subscription now at its position.
            copyButton.setOnClickListener(CopyTokenClickListener(currentItem, fragment))

            val cancelButton = temporaryBinding.cancelSubscriptionLink.button as LinkTextButtonView
            // This button is shown only when signOut is set; likewise, the open button below is
            // shown only when manage is set.
            cancelButton.isVisible = currentItem.signOut != null
            cancelButton.setOnClickListener(CancelSubscriptionClickListener(currentItem, fragment))

            val openButton = temporaryBinding.openSubscriptionLink.button as LinkTextButtonView
            openButton.isVisible = currentItem.manage != null
            openButton.setOnClickListener(SubscriptionLinkClickListener(currentItem, fragment))
        }
    }
}

/** Takes the view out of the layout (gone). */
private fun android.view.View.hide() {
    isVisible = false
}
