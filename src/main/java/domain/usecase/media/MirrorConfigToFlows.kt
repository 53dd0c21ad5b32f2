/*
 * Probes every mirror in parallel and rebuilds a MirrorConfig from the results. A mirror without a
 * probe link counts as reachable at once. Any other mirror is checked for existence through the
 * factory's file repository, with delayedTask(4000L). The resulting (mirror, reachable) pairs then
 * pass through ContentMirrorMapper and ContentSafeCall.
 */
package domain.usecase.media

import app.content2.FlowUtils
import app.content2.delayedTask
import app.io.asEffect
import app.io.successIO
import app.model.MirrorConfig

class MirrorConfigToFlows(val contentConfigFlowFactory: ContentConfigFlowFactory) :
    (MirrorConfig) -> suspend () -> MirrorConfig {

    override fun invoke(mirrorConfig: MirrorConfig): suspend () -> MirrorConfig = suspend {
        ContentSafeCall(
            ContentMirrorMapper(
                FlowUtils.parallelEffect(
                    mirrorConfig.mirrors
                        .map { mirror ->
                            mirror.probeLink?.let { probe ->
                                suspend {
                                    val maybeDirectory: Boolean? =
                                        contentConfigFlowFactory.fileRepository.exists(probe)
                                            .delayedTask(4000L)
                                            .asEffect()()
                                            .orNull()
                                    // A null from orNull() counts as unreachable, the same as
                                    // false; only an explicit true marks the mirror reachable.
                                    val isReachable = maybeDirectory == true
                                    mirror to isReachable
                                }
                            } ?: (mirror to true).successIO()
                        },
                ),
                contentConfigFlowFactory,
            ),
        )()
            .let { MirrorConfig(it) }
    }
}
