package billing.preferences

import app.access.ActiveSubscription
import android.content.Context
import mapping.TemplateArgumentMapper
import app.model.PostProcessing
import model.Template
import java.text.DateFormat

/**
 * An empty list gives a binder that removes every existing row.
 */
internal fun createItems(
    context: Context,
    list: List<ActiveSubscription>,
): SubscriptionItemsBinder {
    var multipleSubscriptions = false

    if (list.isNotEmpty()) {
        var count = 0

        list.forEach { element ->
            if (element.isPaid) {
                count++
            }
        }
        // Only paid subscriptions count. For example, one paid and two unpaid give count 1, so the
        // multiple-subscriptions group stays hidden.
        multipleSubscriptions = count > 1
    }
    val template = R.string.get_invoice
    val copyTemplate = Template(text = context.getString(template))

    val template2 = R.string.token
    val tokenTemplate = Template(text = context.getString(template2))

    val template3 = R.string.purchase_token
    val mergedText = listOf("")
    val tokenTitleTemplate = Template(text = context.getString(template3), merged_text = mergedText)

    val defaultTemplate = PostProcessing(tokenTitleTemplate, TemplateArgumentMapper(20))
    // A single formatter is created per list and shared by all of its rows.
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
