/*
 * Packs many small, unrelated callbacks into one function object. The constructor's id picks a
 * branch in invoke, which casts captured and input to the types that branch expects and then runs
 * its body. A wrong type throws ClassCastException, and a null input reaching a non-null cast also
 * throws, so each id must be paired with the matching captured object and argument type. Branches
 * run only for their side effects return Unit; the rest return a computed value.
 */
package app.cache

import org.kodein.di.DI
import Fe.l2_2
import Sa.q_2
import android.view.View
import androidx.lifecycle.l0_2
import colors.ColorResolver
import com.google.android.gms.internal.cast.P_2
import content.ContentState
import contentlist.ContentAdapter
import contentscreen.ContentFragment
import either.EitherExtensions
import fd.W_2
import fragments.FragmentExtensions
import imagemodule.ImageModuleBinding
import jsonconfig.JsonSettings
import mapping.MappingFunction
import app.model.AlwaysTruePredicate
import app.model.ContentEntry
import app.model.ExactMatchFilter
import app.model.ImageScaleMode
import model.ModuleItem
import app.model.NegatedPredicate
import app.model.OrFilter
import app.album2.Release
import app.model.SectorId
import network.RequestResult
import org.kodein.type.generic
import page.PageFragment
import app.core.activity.PermissionFragment
import permissions.PermissionHost
import app.analytics.AnalyticsRetryPipeline
import app.analytics.OptOutDataFlow
import pipeline.OptOutSendBlock
import pipeline.RetrySendBlock
import app.analytics.sendIo
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.player.module.video.PlayerVideoModuleView
import presentation.feature.stage.widget.StageSectorTextView
import presentation.widget.video.VideoPlayerHost
import processing.ProcessedData
import releaselist.ReleaseListener
import releases.ReleasesFragment
import pelvorix.asset.serialization.RollOutConfigEntity
import presentation.widget.link.toScaleType
import splash.SplashDestination
import app.splash.SplashScreen
import splashnav.SplashNavArgs
import splash.SplashFragment
import splashscreen.SplashResult
import stage.StageFragment
import storage.AnalyticsConfigConverter
import data.usermodel.repository.AnalyticsConfigEntity
import storage.CustomVariableConverter
import data.usermodel.repository.CustomVariableEntity
import store.VariableStore
import style.Style
import templatemodule.TemplateModuleBinding
import templates.TemplateModule
import typeconverter.ListTypeConverter
import app.variable.VariableScope
import java.net.UnknownHostException
import kotlin.reflect.KClass

/**
 * One function object for several bodies; [id] selects the body and [captured] is the value it works on.
 */
class SwitchFunction(private val captured: Any?, private val id: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Any id outside 0 to 28, including a negative one, reaches the else branch, which treats
        // captured as a StageSectorTextView.
        return when (id) {
            0 -> {
                // Input is ignored; this branch only sets the captured cache's hasErrors flag.
                val cache = captured as DiskLruCache
                cache.hasErrors = true
                Unit
            }
            1 -> {
                val converter = captured as AnalyticsConfigConverter
                val entity = input as AnalyticsConfigEntity?
                var result: String? = null
                // A null entity or a null result from P_2.o ends as an empty string rather than
                // null, unlike branch 2, which may return null and throws on null input.
                if (entity != null) {
                    val either = P_2.o(entity, converter.format, AnalyticsConfigEntity::class)
                    if (either != null) {
                        result = EitherExtensions.valueOrNull(either) as String?
                    }
                }
                result ?: ""
            }
            2 -> {
                val converter = captured as CustomVariableConverter
                val value = input as CustomVariableEntity
                EitherExtensions.valueOrNull(
                    P_2.o(value, converter.format, CustomVariableEntity::class)
                ) as String?
            }
            3 -> {
                val error = captured as Throwable
                val request = input as RequestResult.Request
                // Only UnknownHostException maps to NETWORK_NO_CONNECTION; anything else, such as
                // a SocketTimeoutException, maps to NETWORK_NO_SERVER, and the failure keeps the
                // original request.
                val type = if (error is UnknownHostException) {
                    RequestResult.Failure.Type.NETWORK_NO_CONNECTION
                } else {
                    RequestResult.Failure.Type.NETWORK_NO_SERVER
                }
                RequestResult.Failure(request, type)
            }
            4 -> {
                val flow = captured as OptOutDataFlow
                val processedData = input as ProcessedData
                // The processed data goes into a send block with a null second argument and is
                // passed to sendIo with the flow's own scope and transport; the branch returns
                // what sendIo returns.
                val block = OptOutSendBlock(processedData, null)
                sendIo(flow.scope, flow.transport, block)
            }
            5 -> {
                val pipeline = captured as AnalyticsRetryPipeline
                val processedData = input as ProcessedData
                // Same shape as branch 4, but it uses RetrySendBlock and the retry pipeline's
                // scope and transport.
                val block = RetrySendBlock(processedData, null)
                sendIo(pipeline.scope, pipeline.transport, block)
            }
            6 -> {
                val config = captured as RollOutConfigEntity
                val exclude = config.exclude
                val include = config.include
                // A "**" entry matches every value.
                val matchAll = AlwaysTruePredicate
                // A "**" in either list replaces that list's ExactMatchFilter with
                // AlwaysTruePredicate. The include side is wrapped in NegatedPredicate and placed
                // first, and the exclude side goes in unwrapped.
                val included = if (include.contains("**")) matchAll else ExactMatchFilter(include)
                val list = listOf(
                    NegatedPredicate(included),
                    if (!exclude.contains("**")) ExactMatchFilter(exclude) else matchAll
                )
                OrFilter(list)
            }
            7 -> {
                val binding = captured as ImageModuleBinding
                val imageScaleMode = input as ImageScaleMode
                binding.image.scaleType = toScaleType(imageScaleMode)
                Unit
            }
            8 -> {
                val converter = captured as ListTypeConverter
                val list = input as List<*>
                // Each element becomes text through MappingFunction(converter, 7), and the results
                // are joined with ";". Two elements give "x;y" with no trailing separator, and an
                // empty list gives an empty string.
                list.joinToString(";", transform = MappingFunction(converter, 7) as (Any?) -> CharSequence)
            }
            9 -> {
                val di = captured as DI
                // The scope and the store are both looked up through the object that l2_2.c(di)
                // returns, keyed by kodein generic type tokens, and then combined by
                // VariableStore.create.
                val scope = l2_2.c(di).a(generic<VariableScope>()) as VariableScope
                VariableStore.create(l2_2.c(di).c(generic<VariableStore>(), null) as VariableStore, scope)
            }
            10 -> {
                val settings = captured as JsonSettings
                val builder = input as Dd.e_2
                val option = settings.option
                // A null option leaves builder.c unchanged.
                builder.c = option ?: builder.c
                Unit
            }
            11 -> {
                val config = captured as Ma.e_2
                val validator = input as q_2
                validator.c = config.f
                // Each call appends one more Sa.g_2(2, null) to validator.a, so running this twice
                // on one validator adds two.
                validator.a.add(Sa.g_2(2, null))
                Unit
            }
            12 -> {
                (captured as W_2).l()
                Unit
            }
            13 -> {
                val channel = captured as io.ktor.utils.io.a_2
                val cause = input as Throwable?
                if (cause != null && !channel.d()) {
                    channel.b(cause)
                }
                Unit
            }
            14 -> {
                val serializer = captured as yd.i_2<*>
                val builder = input as Ad.a_2
                // Adds two elements, "type" and "value", each with an empty annotation list and
                // false as the last argument. The value element's name wraps serializer.a.t() in
                // "kotlinx.serialization.Sealed<...>".
                builder.a("type", Cd.J0_2.b, emptyList(), false)
                builder.a(
                    "value",
                    Ad.i_2.c(
                        "kotlinx.serialization.Sealed<" + serializer.a.t() + ">",
                        Ad.j.a_2.a,
                        arrayOf<Ad.e_2>(),
                        H2.i_2(serializer, 12)
                    ),
                    emptyList(),
                    false
                )
                builder.b = serializer.b
                Unit
            }
            15 -> {
                val host: PermissionHost = captured as PermissionFragment
                val permission = input as String
                // Returns whatever J.b_2.f gives for the host activity and the permission string.
                J.b_2.f(host.hostActivity, permission)
            }
            16 -> {
                val adapter = captured as ContentAdapter
                // The entry is stored before refresh runs so that refresh sees it; a null entry is
                // stored as is.
                adapter.currentEntry = input as ContentEntry?
                adapter.refresh()
                Unit
            }
            17 -> {
                val list = captured as List<*>
                val next = (input as Int) + 1
                val lastIndex = list.lastIndex
                // Advances an index without passing the last one: with three items, 0 gives 1 and
                // 2 gives 2. An empty list yields -1, and a negative input is not raised, so -3
                // gives -2.
                if (next > lastIndex) lastIndex else next
            }
            18 -> {
                val section = captured as ModuleItem.Section
                // Input is ignored; the section captured at creation supplies the title.
                section.title
            }
            19 -> {
                val text = captured as String
                val state = input as qf.k_2
                state.b(text)
            }
            20 -> {
                val type = captured as KClass<*>
                (input as Gg.a_2).a(type)
            }
            21 -> {
                val page = captured as PageFragment
                val parent = FragmentExtensions.findParent(page)
                // If findParent returns null, nothing happens; otherwise the page is marked
                // completed before the next page is requested.
                if (parent != null) {
                    parent.viewModel.onPageCompleted()
                    parent.viewModel.showNextPage()
                }
                Unit
            }
            22 -> {
                val fragment = captured as ContentFragment
                val content = input as ContentState.Content
                // Any Content other than Loaded counts as missing; only Loaded passes its data on.
                if (content !is ContentState.Content.Loaded) {
                    fragment.viewModel.onContentMissing()
                } else {
                    fragment.viewModel.onContentLoaded(content.data)
                }
                Unit
            }
            23 -> {
                val background = captured as Style.Background
                val view = input as View
                // Only the view with this id gets the resolved background color; all other views
                // are left alone.
                if (view.id == 2131427680) {
                    view.setBackgroundColor(ColorResolver.resolve(background))
                }
                Unit
            }
            24 -> {
                val binding = captured as TemplateModuleBinding
                val model = input as TemplateModule.Model
                binding.templateView.setTemplate(model.template)
                Unit
            }
            25 -> {
                val fragment = captured as ReleasesFragment
                val release = input as Release
                val listener: ReleaseListener? = l0_2.l(fragment)
                // If l0_2.l returns no listener, the click is dropped.
                listener?.onReleaseClicked(release)
                Unit
            }
            26 -> {
                val host: VideoPlayerHost = captured as PlayerVideoModuleView
                val event = input as PlayerVideoModuleView.SeekEvent
                var tag: Any? = null
                val player = host.player
                // Tag stays null when the player, its n() result or that result's b field is null.
                if (player != null) {
                    val mediaItem = player.n()
                    if (mediaItem != null) {
                        val configuration = mediaItem.b
                        if (configuration != null) {
                            tag = configuration.g
                        }
                    }
                }
                // Only seek while the event's media item is still playing.
                if (tag === event.mediaTag) {
                    // The tag check uses identity (===), so an equal but distinct tag object does
                    // not match, while two null tags do. host.player is read again here, and if it
                    // is null the o call is skipped.
                    host.player?.o(event.positionMs)
                }
                Unit
            }
            27 -> {
                val fragment: BaseFragment = captured as SplashFragment
                val result = input as SplashResult?
                if (result != null) {
                    // A null result sends nothing. Otherwise navigation goes to SplashDestination
                    // in SINGLE launch mode, carrying the fragment's navArgument, which must be a
                    // SplashScreen, together with the result.
                    val destination = SplashDestination
                    val launchMode = NavigationEvent.LaunchMode.SINGLE
                    val splashScreen = fragment.navArgument as SplashScreen
                    val navArgs = SplashNavArgs(splashScreen, result)
                    val options = NavigationEvent.Options(null, null, launchMode, navArgs, null)
                    fragment.send(NavigationEvent.Navigate(destination, options))
                }
                Unit
            }
            28 -> {
                val fragment = captured as StageFragment
                val sectorId = input as SectorId
                fragment.viewModel.onSectorSelected(sectorId)
                Unit
            }
            else -> StageSectorTextView.applyText(captured as StageSectorTextView, input as CharSequence?)
        }
    }
}
