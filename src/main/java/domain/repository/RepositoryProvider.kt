package domain.repository

import app.flow.LiveValue
import app.flow3.ToIoEffect

/**
 * The device's locales: a LiveValue of the locale list and a ToIoEffect that reads it once.
 */
interface RepositoryProvider {
    val localeStateFlow: LiveValue<List<String>>
    val localeStateFlowES: ToIoEffect
}
