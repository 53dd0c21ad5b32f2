/*
 * Sends a feedback email whose attachment is a text report built from a status warning's
 * diagnostic data, then schedules an analytics dispatch on the fragment. The public invoke builds
 * IoEffectSender, wraps it in EffectTapper so LoadAfterEffect runs once sending returns, and runs
 * the wrapper through asEffect. IoEffectSender chains DescriptionOrEmpty into ReportFileWriter on
 * Dispatchers.IO, turns the file into a content Uri, renders four resource templates against the
 * variable scope and hands everything to FeedbackMailer. LoadAfterEffect looks up an optional
 * AnalyticsDispatchFlow in the fragment's DI scope and, when present, registers RunAfterLoad to
 * launch it with the screen's analytics data.
 */
package app.feedback

import app.account.StatusExtended
import app.analytics.AnalyticsDispatchFlow
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.content2.ScopedLauncher
import concurrency.mapEffect
import concurrency.runOn
import app.model.Template
import di.saveClass
import injection.getScope
import io.asEffect
import io.throwIfFatal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import mailer.FeedbackMailer
import app.navigation2.Binding
import org.kodein.type.generic
import presentation.core.fragment.BaseFragment
import screenstate.AnalyticsDataHolder
import app.template.TemplatePlugin
import analytics.model.AnalyticsData
import app.variable.VariableScope
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class SyncStatusEffect(
    private val context: Context,
    private val holder: Binding.Holder,
    private val fragment: BaseFragment<*>,
    private val templatePlugin: TemplatePlugin,
    private val variableScope: VariableScope,
    private val warning: StatusExtended.Warning,
) {

    /**
     * The email is sent first and the analytics tap runs only afterwards, because EffectTapper
     * awaits upstream before starting LoadAfterEffect.
     */
    suspend operator fun invoke() {
        val originalEffect = IoEffectSender(context, holder, fragment, templatePlugin, variableScope, warning)

        val loggingEffect = EffectTapper(originalEffect::invoke, EmptyCoroutineContext, fragment)

        val effect = loggingEffect::invoke.asEffect()

        effect()
    }

    private class ReportFileWriter(private val context: Context) {
        suspend operator fun invoke(attachmentText: String): File {
            // The path is fixed, so every report replaces the previous one. The stale file is
            // removed and the parent folder is created so that writeText has a directory to write
            // into.
            val reportFile = File(File(context.filesDir, "feedback_attachments/"), "report.txt").apply {
                if (exists()) {
                    delete()
                }
                parentFile?.mkdirs()
            }
            reportFile.writeText(attachmentText)
            return reportFile
        }
    }

    /**
     * Runs upstream, then LoadAfterEffect in the given context, and returns the upstream value
     * unchanged.
     */
    private class EffectTapper(
        private val upstream: suspend () -> Any?,
        private val context: CoroutineContext,
        private val fragment: BaseFragment<*>,
    ) {
        suspend operator fun invoke(): Any? {
            val upstreamValue = upstream()
            // The tap never fails the upstream result; only fatal errors are rethrown
            try {
                withContext(context) {
                    LoadAfterEffect(upstreamValue, fragment)()
                }
            } catch (th: Throwable) {
                // Non-fatal errors from the tap are swallowed, so a failing analytics step cannot
                // stop the upstream value from being returned.
                throwIfFatal(th)
            }
            return upstreamValue
        }
    }

    private class LoadAfterEffect(private val upstreamValue: Any?, private val fragment: BaseFragment<*>) {
        suspend operator fun invoke() {
            val diScope = fragment.di.getScope()

            val dispatchFlow: AnalyticsDispatchFlow? =
                diScope.instanceOrNull(generic<AnalyticsDispatchFlow>())

            saveClass(AnalyticsDispatchFlow::class.java)

            // If no AnalyticsDispatchFlow is bound in the scope, nothing is scheduled and the
            // effect ends quietly.
            if (dispatchFlow != null) {
                fragment.runAfterLoad(RunAfterLoad(fragment, dispatchFlow))
            }
        }
    }

    private class IoEffectSender(
        private val context: Context,
        private val holder: Binding.Holder,
        private val fragment: BaseFragment<*>,
        private val templatePlugin: TemplatePlugin,
        private val variableScope: VariableScope,
        private val warning: StatusExtended.Warning,
    ) {
        suspend operator fun invoke() {
            // The diagnostic text is written to a file on the IO dispatcher and shared through the FileProvider
            val reportFile = mapEffect(DescriptionOrEmpty(warning)::invoke, ReportFileWriter(context)::invoke)
            val reportFileOnIo = runOn(reportFile, Dispatchers.IO)
            // The result is nullable and is unwrapped with orNull at the send call, so
            // FeedbackMailer can receive null as the attachment Uri.
            val uriOrError = FileUriMapper(reportFileOnIo, context)::invoke.asEffect()()

            val nameOrError = Template(text = context.getString(2131952116))
            val titleOrError = Template(text = context.getString(2131952204))
            val bodyOrError = Template(text = context.getString(2131952206))
            val attachmentTitleOrError = Template(text = context.getString(2131952205))

            // Only the first emission of each render flow is used, and first() throws
            // NoSuchElementException if a flow completes without emitting.
            val name: String = templatePlugin.render(nameOrError, variableScope).first()
            val title: String = templatePlugin.render(titleOrError, variableScope).first()

            val body: String = templatePlugin.render(bodyOrError, variableScope).first()

            val attachmentTitle: String = templatePlugin.render(attachmentTitleOrError, variableScope).first()

            FeedbackMailer.send(
                fragment,
                holder,
                name,
                title,
                body,
                attachmentTitle,
                uriOrError?.orNull(),
            )
        }
    }

    private class DescriptionOrEmpty(private val warning: StatusExtended.Warning) {
        /**
         * Missing diagnostic data becomes an empty string, so the report file is still written,
         * just empty.
         */
        suspend operator fun invoke(): String = warning.diagnosticData ?: ""
    }

    private class FileUriMapper(private val upstream: suspend () -> File, private val context: Context) {
        /**
         * The authority is the package name plus ".presentation.feedback". A FileProvider with
         * that authority must expose feedback_attachments under filesDir, otherwise getUriForFile
         * throws IllegalArgumentException.
         */
        suspend operator fun invoke(): Uri =
            FileProvider.getUriForFile(context, context.packageName + ".presentation.feedback", upstream())
    }

    private class RunAfterLoad(private val fragment: BaseFragment<*>, private val loaded: Any) : () -> Unit {
        override fun invoke() {
            val analyticsData: AnalyticsData = AnalyticsDataHolder.createScreenState(fragment)
            // loaded is treated as a function from AnalyticsData to a suspend producer. It is
            // called with the current screen state and launched in GlobalScope, so the dispatch is
            // not cancelled with the fragment.
            ScopedLauncher.launchProduction((loaded as (AnalyticsData) -> suspend () -> Any?)(analyticsData).asEffect(), kotlinx.coroutines.GlobalScope)
        }
    }
}
