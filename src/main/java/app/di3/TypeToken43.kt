/*
 * Captures the concrete EffectPlayerImpl class as a Kodein runtime type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import effect.player.EffectPlayerImpl
import org.kodein.type.TypeReference

internal class TypeToken43 : TypeReference<EffectPlayerImpl>()
