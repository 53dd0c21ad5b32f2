/*
 * Builds a SubscriptionItemsBinder for a subscription list. It counts the paid subscriptions,
 * resolves the link and title templates from resources, and creates one date-time format in the
 * default locale, all before any view is bound.
 */
package billing.preferences

import app.access.ActiveSubscription
import android.content.Context
import app.model.PostProcessing
import app.model.Template
import app.model.TemplatePostProcessing
import java.io.Serializable
import java.text.DateFormat

internal fun createItems(
    context: Context,
    list: List<ActiveSubscription>,
): SubscriptionItemsBinder {
    var multipleSubscriptions = false

    // Only paid entries count. For [paid, unpaid, paid] the count is 2 and the flag is true; for
    // [paid, unpaid] it is 1 and the flag is false; an empty list keeps false.
    if (list.isNotEmpty()) {
        var count = 0

        list.forEach { element ->
            if (element.isPaid) {
                count++
            }
        }
        multipleSubscriptions = count > 1
    }
    val template = R.string.get_invoice
    val copyTemplate = Template(text = context.getString(template))

    val template2 = R.string.token
    val tokenTemplate = Template(text = context.getString(template2))

    val template3 = R.string.purchase_token
    val mergedText = listOf("")
    val tokenTitleTemplate = Template(text = context.getString(template3), positionalArguments = mergedText)

    // The single empty argument leaves white space where it stands; the filled text is trimmed.
    val defaultTemplate: PostProcessing = TemplatePostProcessing(tokenTitleTemplate, TrimmedText)
    // One format instance is shared by every row that the binder fills.
    val dateFormat = DateFormat.getDateTimeInstance()

    return SubscriptionItemsBinder(
        list,
        copyTemplate,
        tokenTemplate,
        context,
        multipleSubscriptions,
        defaultTemplate,
        dateFormat,
    )
}

/** Trims the filled template text; Serializable, as TemplatePostProcessing parcels its function. */
private object TrimmedText : (String) -> String, Serializable {
    override fun invoke(text: String): String = text.trim()
}
