package domain.repository

import app.flow.LiveValue
import app.flow3.ToIoEffect

/**
 * Hands out a LiveValue and a ToIoEffect.
 */
interface RepositoryProvider {
    fun liveValue(): LiveValue
    fun toIoEffect(): ToIoEffect
}
