/*
 * Captures TimeSinceLastSessionKeyProvider as a Kodein TypeReference so the container can bind and
 * look it up by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import wellbeing.session.TimeSinceLastSessionKeyProvider
import org.kodein.type.TypeReference

class TimeSinceLastSessionKeyProviderTypeToken : TypeReference<TimeSinceLastSessionKeyProvider>()
