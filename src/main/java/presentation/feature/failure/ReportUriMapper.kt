/*
 * Runs the supplied suspend function to get the report file, then maps it to a content Uri via
 * FileProvider using the package-name-plus-".presentation.feedback" authority.
 */
package presentation.feature.failure

import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

private class ReportUriMapper(private val viewModel: FailureActionDialogViewModelImpl) {
    suspend fun map(content: suspend () -> File): Uri {
        val reportFile = content()
        return FileProvider.getUriForFile(
            viewModel.context,
            viewModel.context.packageName + ".presentation.feedback",
            reportFile
        )
    }
}
