/*
 * Launches a coroutine that collects the crash-reporting config for the link from FlowProvider. It
 * writes the inverse of that config into the boolean "acra.disable" in the app's
 * <package>_preferences file, and a failed load keeps reporting on.
 */
package acra

import android.content.Context
import androidx.core.content.edit
import arrow.core.getOrElse
import callback2.Converter
import domain.repository.FlowProvider
import domain.usecase.CrashReportingConfigUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.kodein.di.DirectDI
import org.kodein.di.instance

/**
 * Watches the crash-reporting config at its link and mirrors it into the "acra.disable"
 * preference.
 */
class AcraConfigLauncher(
    internal val context: Context,
    private val linkRepository: FlowProvider,
    val crashReportingConfigFlowUseCase: CrashReportingConfigUseCase,
) : Converter {

    /**
     * Pulls all three dependencies from the Kodein container by type, in parameter order.
     */
    constructor(directDI: DirectDI) : this(
        directDI.instance(),
        directDI.instance(),
        directDI.instance(),
    )

    override fun convert(
        scope: CoroutineScope,
    ): Job = scope.launch {
        val prefs by lazy {
            context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        }
        // Opening and applying an empty edit touches the lazy prefs, so the file is loaded before
        // collection starts.
        prefs.edit { }
        linkRepository.crashReportingLink().let {
            // launchIn(this) makes collection a child of the launched job, so cancelling the
            // returned Job stops the mirroring.
            crashReportingConfigFlowUseCase(it).onEach { config ->
                // Reporting stays enabled when the config could not be loaded
                val enabled = config.map { it.isEnabled }.getOrElse { true }
                // isEnabled true stores acra.disable=false; a failed load also stores false.
                prefs.edit { putBoolean("acra.disable", !enabled) }
            }.launchIn(this)
        }
    }
}
