/*
 * Captures the concrete MusicPlayerImpl class, not an interface, as a Kodein type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import effect.player.MusicPlayerImpl
import org.kodein.type.TypeReference

internal class TypeToken34 : TypeReference<MusicPlayerImpl>()
