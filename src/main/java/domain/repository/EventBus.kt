package domain.repository

import app.flow.EventFlow

interface EventBus {
    /**
     * post accepts only a ReleaseTransition, while events() is typed as the wider ReleaseTransitions.
     */
    fun post(event: ReleaseTransitions.ReleaseTransition)
    fun events(): EventFlow<ReleaseTransitions>
}
