/*
 * Packs five unrelated two-argument callbacks into one Function2 class. kind chooses the body, and
 * receiver and both arguments are cast to the types that body expects. A wrong cast throws
 * ClassCastException when invoke runs. Kinds 0 to 3 are matched explicitly, and any other value
 * runs the settings cache-clear branch, which returns true.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package queryparams

import app.album.page.AlbumPageSeamMapper
import app.analytics.OptOutFlowMapper
import app.rentavia.ClearCache
import coroutines.ChildHandle
import coroutines.IoDispatcher
import coroutines.Job
import coroutines.JobSupport
import coroutinesinternal.ScopeCoroutine
import di.saveClass
import dicore.direct
import effects.asEffect
import flow.SafeCollector
import app.content2.ScopedLauncher
import link.Link
import app.model.ParallaxFactor
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import presentation.core.fragment.BaseFragment
import app.settings2.SettingsItems
import settingsitems.OptOutMapperTypeToken
import settings.items.ReloadSettingsAction
import presentation.feature.settings2.MenuItem
import kotlin.coroutines.CoroutineContext

/**
 * receiver and kind are fixed at construction, and together they decide which branch every invoke
 * call runs.
 */
class DispatchingFunction(@JvmField val receiver: Any?, @JvmField val kind: Int): Function2<Any?,Any?,Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when(kind) {
        // Kind 3 only checks that p1 is a BaseFragment and returns whatever withPersistent gives
        // for the Boolean p2.
        3 -> (receiver as SettingsItems).run {
            p1 as BaseFragment
            persistence.withPersistent(p2 as Boolean)
        }
        // Kind 2 calls the receiver function with the link; the result must itself be a Function1,
        // and it is wrapped with the link and parallax factor in an AlbumPageSeamMapper.
        2 -> (receiver as Function1<Any?,Any?>).let { factory ->
            val imageLink = p1 as Link
            val parallaxFactor = p2 as ParallaxFactor
            AlbumPageSeamMapper(factory.invoke(imageLink) as Function1<*, *>, null, imageLink, parallaxFactor)
        }
        // Kind 1 is a fold step over an emission's coroutine context: it counts the elements that
        // match the collector's own context and returns Int.MIN_VALUE on any mismatch.
        1 -> (receiver as SafeCollector).run {
            val accumulator = p1 as Int
            val element = p2 as CoroutineContext.Element
            val key = element.key
            val collectElement = collectContext[key]
            if (key === Job.Key) {
                val collectorJob = collectElement as Job?
                var emissionParentJob: Job? = null
                var job: Job? = element as Job
                // walk up through scope coroutines to the job that emitted the value
                while (job != null) {
                    // The walk stops at the collector's job or at the first job that is not a
                    // ScopeCoroutine; scope coroutines are passed by following their parent
                    // handle.
                    if (job === collectorJob || job !is ScopeCoroutine<*>) {
                        emissionParentJob = job
                        break
                    }
                    val parentHandle = JobSupport.parentHandleUpdater.get(job) as ChildHandle?
                    job = parentHandle?.parent
                }
                // The emitting job must descend from the collector's job through scope coroutines
                // only; otherwise check throws IllegalStateException with this message.
                check(emissionParentJob === collectorJob) {
                    "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $emissionParentJob, expected child of $collectorJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                }
                // The Job element adds one only if the collector has a job. With no collector job,
                // the check passes only when every job up the chain is a scope coroutine, and
                // nothing is added.
                if (collectorJob != null) accumulator + 1 else accumulator
            } else {
                // For other keys, an accumulator of 2 and an identical element give 3, while a
                // different element returns Int.MIN_VALUE.
                if (element !== collectElement) Int.MIN_VALUE else accumulator + 1
            }

        }
        // Kind 0 appends every value for the key to the receiver's builder and returns Unit.
        0 -> (receiver as ParamsAppender).run {
            val key = p1 as String
            val values = p2 as List<String>
            builder.appendAll(key, values)
            Unit
        }
        else -> (receiver as ClearCache).run {
            val fragment = p1 as BaseFragment
            @Suppress("UNUSED_VARIABLE") val item = p2 as MenuItem.Element.ButtonItem
            // Clears the cache on IoDispatcher without waiting; the settings reload below runs
            // only if DI can supply an OptOutFlowMapper.
            ScopedLauncher.launchProduction(cacheRepository.clear().asEffect(), IoDispatcher)
            val direct = fragment.di.direct
            val mapperToken = typeToken(OptOutMapperTypeToken().superType) as JVMTypeToken<OptOutFlowMapper>
            // instanceOrNull returns null instead of throwing when no binding exists, and a null
            // result skips the reload.
            val contentRepository = direct.instanceOrNull(GenericJVMTypeTokenDelegate(mapperToken, OptOutFlowMapper::class.java))
            saveClass(OptOutFlowMapper::class.java)
            if (contentRepository != null) {
                fragment.runAfterLoad(ReloadSettingsAction(fragment, contentRepository))
            }
            true
        }
    }
}
