package app.video.state

import T0.v_2
import app.model.SubtitledLink
import org.kodein.type.q_2

/**
 * Captures the function type (SubtitledLink, Any) -> v_2 as a type argument.
 */
private class PlayerCallbackType
  : q_2<(SubtitledLink, Any) -> v_2>()
