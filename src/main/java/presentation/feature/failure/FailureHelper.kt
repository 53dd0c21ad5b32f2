/*
 * Wires a crash screen: bindFailureHelper resolves repositories and providers from the DI
 * container, builds five one-value text sources and binds a style flow and an error flow to the
 * owner's STARTED state. The two Ref cells let the style callback and the content mapper share the
 * inflated view holder and the latest style, whichever arrives first. applyStyle colours the
 * holder's views from a style, and describeCauses renders a chain of described exceptions as text.
 */
package presentation.feature.failure

import android.os.Build
import android.view.ViewStub
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.core.graphics.ColorUtils
import app.sollerix.SharedStyleFlowProvider
import app.content.ContentFlowMapper
import app.di8.ModuleBindings
import app.error.DescribedException
import app.file.repository.FileRepository
import app.flow3.TimeFlowFactory
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.links.AssetUrisFlow
import app.navigation2.Binding
import app.talmeno.applyLinkTextColors
import app.talmeno.applyLinkTextStyle
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applyTextStyle
import arrow.core.Either
import domain.repository.ReleaseRepository
import domain.usecase.AppVersionName
import domain.usecase.VersionCodeProvider
import java.text.DateFormat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import org.kodein.di.DirectDI
import org.kodein.type.generic
import kotlinx.coroutines.flow.flowOf

fun bindFailureHelper(
    owner: LifecycleOwner,
    context: DirectDI,
    stub: ViewStub,
    errorFlow: Flow<Throwable>,
    bindStyle: (Binding.Holder) -> Unit
) {
    // shared between the style collector and the error collector
    val setup = Ref.ObjectRef<FailureViewHolder?>()
    val currentStyleHolder = Ref.ObjectRef<Binding.Holder?>()

    val sharedStyleProvider: Flow<Either<Throwable, Binding.Holder>> =
        context.Instance(generic<SharedStyleFlowProvider>(), null)()
    val fileRepository: FileRepository = context.Instance(generic<FileRepository>(), null)
    val linkRepository: ReleaseRepository =
        context.Instance(generic<ReleaseRepository>(), null)
    // Release links are mapped on the IO dispatcher before being turned into the asset sources
    // text.
    val assetSourcesFlow: AssetSourcesFlow =
        AssetSourcesFlow(AssetUrisFlow(linkRepository.all).flowOn(Dispatchers.IO))

    // LONG date and time styles in the default locale format the timestamp line.
    val dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                    DateFormat.LONG)
    val c = TimePrefixedFlow(DateStringFlow(TimeFlowFactory.createTimeFlow(), dateFormat))

    val appVersionName: AppVersionName =
        context.Instance(generic<AppVersionName>(), null)
    val versionCodeProvider: VersionCodeProvider = context.Instance(generic<VersionCodeProvider>(), null)

    val appVersionFlow = AppVersionFlow(combine(
        appVersionName.versionName.asFlow(),
        versionCodeProvider().asFlow(),
        AppVersionLabel()::invoke))

    val sequence = flowOf("App package: \n" + stub.context.packageName)
    val sequence2 =
        flowOf("Device: \n" + "${Build.DEVICE} ${Build.MODEL} ${Build.VERSION.RELEASE}")
    // Sources are listed as package, version, device, time, asset sources, and each is wrapped by
    // take(1).
    val sequence3 = arrayOf(
        sequence.take(1),
        appVersionFlow.take(1),
        sequence2.take(1),
        c.take(1),
        assetSourcesFlow.take(1))
    val arrayOfLazyFlows = sequence3
    val combinedMessagesFlow = CombinedMessageFlow(arrayOfLazyFlows)

    val callbackAction = CallbackAction(currentStyleHolder, bindStyle, setup)
    val startedState = Lifecycle.State.STARTED
    owner.toLifecycleStateFlow(sharedStyleProvider, startedState) { callbackAction(it) }
    // transformLatest cancels the work for an earlier error when a new one arrives, so only the
    // latest error's messages are built.
    owner.toLifecycleStateFlow(errorFlow.transformLatest<Throwable, Any?> { FailureFlatMapLatest(combinedMessagesFlow)(this, it) }, startedState, ContentFlowMapper(setup, stub, currentStyleHolder, 3)::invoke)
}

/**
 * Binds with a default style callback that is built once and reused for every style value.
 */
fun bindFailureHelperDefault(
    owner: LifecycleOwner,
    context: DirectDI,
    stub: ViewStub,
    errorFlow: Flow<Throwable>
) {
    val styleBinder = ModuleBindings(5)
    return bindFailureHelper(owner, context, stub, errorFlow) { styleBinder(it) }
}

/**
 * Views that were not found are null and are skipped; only the root is always coloured.
 */
fun applyStyle(holder: FailureViewHolder, style: Binding.Holder) {
    val root = holder.root
    val container = style.background
    root.setBackgroundColor(container.argb)
    // Header and footer get the background colour with its alpha replaced by 170 of 255, about two
    // thirds opaque.
    val backColour = ColorUtils.setAlphaComponent(container.argb, 170)
    holder.footer?.setBackgroundColor(backColour)
    holder.header?.setBackgroundColor(backColour)
    holder.titleView?.let { style.applySecondaryTextStyle(it) }
    holder.sectionView?.let { style.applySecondaryTextStyle(it) }
    holder.textView?.let { style.applyTextStyle(it) }
    holder.feedbackBtn?.let { style.applyLinkTextStyle(it) }
    holder.copyBtn?.let { style.applyLinkTextStyle(it) }
    // The close button gets link colours only, not the full link text style.
    holder.closeBtn?.let { style.applyLinkTextColors(it) }
}

/**
 * Walks DescribedException origins, joining each description with a blank line and ending with the
 * stack trace of the first other exception; for A with origin B with origin an IOException, it
 * gives A's description, then B's, then the IOException trace.
 */
fun describeCauses(crashCause: Throwable): String {
    return if (crashCause is DescribedException) {
        (crashCause.description.toString() + "\n\n") + describeCauses(crashCause.origin)
    } else {
        crashCause.stackTraceToString()
    }
}
