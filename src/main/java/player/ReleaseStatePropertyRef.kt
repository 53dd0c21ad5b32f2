/*
 * Wraps EpisodeMetadataView.setReleaseState as a one-argument function bound to one view; invoke
 * casts the stored receiver and forwards the ReleaseState, returning the setter's result.
 */
package player

import app.model.ReleaseState
import kotlin.jvm.internal.FunctionReferenceImpl
import presentation.widget.EpisodeMetadataView

class ReleaseStatePropertyRef(receiver: EpisodeMetadataView) :
    FunctionReferenceImpl(1, receiver, EpisodeMetadataView::class.java, "setReleaseState", "setReleaseState(Ldomain/model/ReleaseState;)V", 0),
    Function1<ReleaseState, Any?> {
  override fun invoke(p1: ReleaseState): Any? {
    return (this.receiver as EpisodeMetadataView).setReleaseState(p1)
  }
}
