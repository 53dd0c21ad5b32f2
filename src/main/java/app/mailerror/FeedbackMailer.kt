package app.mailerror

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Html
import app.model.Marker
import app.navigation2.Binding
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent

fun BaseFragment<*>.sendMailIntent(
    holder: Binding.Holder?,
    title: CharSequence?,
    mailTo: String,
    subject: String,
    body: String,
    attachment: Uri?
) {
    val intent = Intent(Intent.ACTION_SEND)

    // EXTRA_EMAIL expects a String array, even for a single recipient.
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    // A blank body adds no text extra at all.
    if (body.isNotBlank()) {
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body))
    }

    if (attachment != null) {
        intent.putExtra(Intent.EXTRA_STREAM, attachment)
        // The receiving app gets read access to the attachment URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // limits the chooser to apps that handle mailto:
    intent.selector = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:")
    }

    try {
        // If no activity can handle the chooser, the user is sent to the mail-app error screen
        // (Marker -> MailAppErrorFragment), which takes its style ([holder]'s) from its own state.
        startActivity(Intent.createChooser(intent, title))
    } catch (error: ActivityNotFoundException) {
        send(NavigationEvent.NavigateModel(Marker.DEFAULT))
    }
}
