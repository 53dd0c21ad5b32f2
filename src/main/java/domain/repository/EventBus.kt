package domain.repository

import app.flow.EventFlow

interface EventBus {
    /**
     * post accepts only Event, while events() is typed as the wider ReleaseTransition.
     */
    fun post(event: ReleaseTransition.Event)
    fun events(): EventFlow<ReleaseTransition>
}
