package billing.preferences

import app.access.ActiveSubscription
import android.content.Context
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.ui.binding.LinearFormBinding
import app.ui.binding.ThreeLinearBinding
import device.isTelevision
import inflation.layoutInflater
import links.SubscriptionLinkClickListener
import app.model.PostProcessing
import model.Template
import presentation.core.fragment.BaseFragment
import presentation.widget.LinkTextButtonView
import styling.applyGroupStyle
import styling.applyLinkButtonStyle
import styling.applySecondaryTextStyle
import styling.applyTextStyle
import styling.applyViewGroupStyle
import subscriptions.CancelSubscriptionClickListener
import theme.Styles.Holder
import visibility.hide
import java.text.DateFormat
import java.util.Date

/**
 * Binds one row per active subscription into the detail layout, reusing existing rows and only
 * adding or removing the difference.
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
        BaseFragment,
        ViewBinding,
        Holder,
    ) -> Unit {

    override fun invoke(
        fragment: BaseFragment,
        b: ViewBinding,
        style: Holder,
    ) {
        // Only a ThreeLinearBinding is accepted; any other binding throws ClassCastException here.
        val binding = b as ThreeLinearBinding

        val newSize = items.size
        val linearForm = binding.detailLayout
        val currentSize = linearForm.childCount

        // Positive means rows to add, negative means rows to drop. For example, 3 items and 5
        // existing rows give -2, so the last two rows are removed.
        val numberOfNewItems = newSize - currentSize

        if (numberOfNewItems > 0) {
            // Button templates are set only when a row is inflated. Reused rows keep the templates
            // they were created with.
            for (position in 0 until numberOfNewItems) {
                val view = linearForm.layoutInflater.inflate(
                    R.layout.linear_form,
                    linearForm,
                    false,
                )
                linearForm.addView(view)
                val temporaryBinding = LinearFormBinding.bind(view)
                temporaryBinding.copyTokenLink.button.isVisible = false
                (temporaryBinding.copyTokenLink.button as LinkTextButtonView).setTemplate(
                    Template(
                        text = "Copy purchase token",
                    ),
                )
                (temporaryBinding.cancelSubscriptionLink.button as LinkTextButtonView).setTemplate(
                    copyTemplate,
                )
                (temporaryBinding.openSubscriptionLink.button as LinkTextButtonView).setTemplate(
                    tokenTemplate,
                )
            }
        } else {
            // Rows are removed from the end, so the rows that remain keep their positions.
            for (position in 0 until -numberOfNewItems) {
                linearForm.removeViewAt(linearForm.childCount - 1)
            }
        }

        // After resizing, childCount equals items.size, so items[position] is always in range.
        for (position in 0 until linearForm.childCount) {
            val temporaryBinding = LinearFormBinding.bind(linearForm.getChildAt(position))
            val currentItem = items[position]
            applyLinkButtonStyle(style, temporaryBinding.copyTokenLink.button as LinkTextButtonView)
            applyLinkButtonStyle(style, temporaryBinding.cancelSubscriptionLink.button as LinkTextButtonView)
            applyLinkButtonStyle(style, temporaryBinding.openSubscriptionLink.button as LinkTextButtonView)
            val subscriptionWarningLink =
                temporaryBinding.summary
            applySecondaryTextStyle(style, subscriptionWarningLink)
            // This group belongs to the outer binding, so every row styles it and sets its
            // visibility with the same result.
            applyGroupStyle(style, binding.multipleSubscriptions)
            applyViewGroupStyle(style, temporaryBinding.root)
            // On television the link roots stay hidden, because later steps toggle only the
            // buttons inside them. The sections are shown again further down according to the
            // item's data.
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
            binding.multipleSubscriptions.isVisible = multipleSubscriptions
            val subscriptionExpiresAt = temporaryBinding.expiresTitle
            applyTextStyle(style, subscriptionExpiresAt)

            val expiresAt = temporaryBinding.expiresLabel
            applySecondaryTextStyle(style, expiresAt)

            val expiration = currentItem.expiration
            // The expiry section is shown only when a date is known.
            temporaryBinding
                .expiresSection
                .isVisible = expiration.date != null

            val willRenew: Boolean? = expiration.willRenew
            // An unknown renewal state (null) reads the same as a subscription that will not
            // renew.
            val expiresStringRes = when (willRenew) {
                true -> R.string.to_be_renewed
                false, null -> R.string.ends
            }
            val expiresString = temporaryBinding
                .root
                .context
                .getString(expiresStringRes)

            subscriptionExpiresAt.setTemplate(
                    Template(
                        text = expiresString,
                    ),
            )

            val date = expiration.date
            // The default locale and time zone apply. With no date the label text is set to null.
            val expiresAtString = date?.let { instant -> dateFormat.format(Date(instant.toEpochMilliseconds())) }

            expiresAt.text = expiresAtString

            val accountLink = temporaryBinding.gatewayName
            applyTextStyle(style, accountLink)

            val subscriptionAccount = currentItem.gatewayAccount
            accountLink
                .isVisible = subscriptionAccount != null

            accountLink
                .setTemplate(subscriptionAccount)

            val subscriptionNameLink = temporaryBinding.subscriptionTitle
            applyTextStyle(style, subscriptionNameLink)

            val subscriptionLabel = temporaryBinding.subscriptionLabel
            applySecondaryTextStyle(style, subscriptionLabel)

            val subscriptionName = currentItem.subscriptionName
            temporaryBinding
                .subscriptionSection
                .isVisible = subscriptionName != null
            // Falls back to the shared defaultTemplate when the item has no title of its own.
            subscriptionNameLink
                .setTemplate(currentItem.subscriptionTitle ?: defaultTemplate)
            subscriptionLabel
                .setTemplate(subscriptionName)

            val subscriptionWarning = currentItem.subscriptionWarning
            subscriptionWarningLink
                .isVisible = subscriptionWarning != null
            subscriptionWarningLink
                .setTemplate(subscriptionWarning)

            val usernameTitle = temporaryBinding.usernameTitle
            applyTextStyle(style, usernameTitle)

            val usernameLabel = temporaryBinding.usernameLabel
            applySecondaryTextStyle(style, usernameLabel)

            val username = currentItem.username
            temporaryBinding
                .usernameSection
                .isVisible = username != null
            usernameLabel
                .setTemplate(username)

            val copyButton = temporaryBinding.copyTokenLink.button as LinkTextButtonView
            // The token is read, but the copy button is always kept hidden.
            currentItem.receipt?.dataId
            copyButton.isVisible = false
            // Listeners are replaced on every bind, so a reused row always acts on its current
            // item.
            copyButton.setOnClickListener(CopyTokenClickListener(currentItem, fragment))

            val cancelButton = temporaryBinding.cancelSubscriptionLink.button as LinkTextButtonView
            // Shown only when the item offers a cancel action. The same rule applies to the open
            // button below.
            cancelButton.isVisible = currentItem.cancelAction != null
            cancelButton.setOnClickListener(CancelSubscriptionClickListener(currentItem, fragment))

            val openButton = temporaryBinding.openSubscriptionLink.button as LinkTextButtonView
            openButton.isVisible = currentItem.openAction != null
            openButton.setOnClickListener(SubscriptionLinkClickListener(1, currentItem, fragment))
        }
    }
}
