/*
 * Writes attachment text to report.txt in feedback_attachments under the context's files
 * directory, deleting any earlier report and creating the folder first, then returns the file.
 */
package presentation.feature.failure

import java.io.File

private class ReportFileWriter(private val viewModel: FailureActionDialogViewModelImpl) {

    suspend fun write(attachmentText: String): File {
        val fileDir = File(viewModel.context.filesDir, "feedback_attachments/")
        val reportFile = File(fileDir, "report.txt")
        if (reportFile.exists()) {
            reportFile.delete()
        }
        reportFile.parentFile?.mkdirs()
        reportFile.writeText(attachmentText)

        return reportFile
    }
}
