package feedback

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.getSystemService
import androidx.lifecycle.lifecycleScope
import app.model.Template
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

/**
 * The settings entries that hand a text on (billing/preferences/BillingPreferenceHub's contact-support entries, the same
 * form as the storage settings' shareable text items): the entry [idPostfix] copies the details text to the clipboard and
 * says so with [copiedTitle]; "<idPostfix>Email" and "<idPostfix>Sms" send it by e-mail or SMS, with the entry's title
 * as the subject. The titles are rendered in [variableScope]; without [detailsContentFlow] the text is the title.
 */
fun createFeedbackItems(
    context: Context,
    variableScope: VariableScope,
    templateResolver: TemplatePlugin,
    idPostfix: String,
    tags: Set<String>,
    detailsContentFlow: (suspend () -> String)?,
    itemTitle: Template,
    copiedTitle: Template,
    shareEmailTitle: Template,
    shareSmsTitle: Template,
): List<Flow<MenuItem>> {
    suspend fun text(template: Template) = templateResolver.process(template, variableScope).first()
    suspend fun details() = detailsContentFlow?.invoke() ?: text(itemTitle)

    fun share(fragment: BaseFragment<*>, uri: String) {
        fragment.lifecycleScope.launch {
            val body = details()
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(uri))
                .putExtra(Intent.EXTRA_SUBJECT, text(itemTitle))
                .putExtra(Intent.EXTRA_TEXT, body)
                .putExtra("sms_body", body)
            try {
                fragment.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                // No app takes the text: nothing is sent.
            }
        }
    }

    val copy = MenuItem.Element.ActionItem(
        id = idPostfix,
        tags = tags,
        title = itemTitle,
        onClick = { fragment, _ ->
            fragment.lifecycleScope.launch {
                val clipboard = context.getSystemService<ClipboardManager>()
                clipboard?.setPrimaryClip(ClipData.newPlainText(text(itemTitle), details()))
                Toast.makeText(context, text(copiedTitle), Toast.LENGTH_SHORT).show()
            }
            true
        },
    )
    val email = MenuItem.Element.ButtonItem(
        id = idPostfix + "Email",
        tags = tags,
        title = shareEmailTitle,
        onClick = { fragment, _ ->
            share(fragment, "mailto:")
            true
        },
    )
    val sms = MenuItem.Element.ButtonItem(
        id = idPostfix + "Sms",
        tags = tags,
        title = shareSmsTitle,
        onClick = { fragment, _ ->
            share(fragment, "smsto:")
            true
        },
    )
    return listOf(flowOf(copy), flowOf(email), flowOf(sms))
}
