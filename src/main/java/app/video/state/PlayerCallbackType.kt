@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.video.state

import T0.v_2
import app.model.SubtitledLink
import org.kodein.type.TypeReference

/**
 * Captures the function type (SubtitledLink, Any) -> v_2 as a type argument.
 */
private class PlayerCallbackType
  : TypeReference<(SubtitledLink, Any) -> v_2>()
