/*
 * Holds a contact-support mail action: recipient, subject, body, optional attachment, chooser
 * title and page style.
 */
package presentation.feature.failure

import android.net.Uri
import app.navigation2.Binding as Style

internal data class FailureActionDialogContactSupport(
    val pageStyle: Style.Holder?,
    val intentChooserTitle: CharSequence?,
    val mailTo: String,
    val subject: String,
    val body: String,
    val attachmentUri: Uri?
)
