/*
 * Subclassing TypeReference records EffectPlayerViewModel as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import effect.player.EffectPlayerViewModel
import org.kodein.type.TypeReference

class ManagerTypeTokenO : TypeReference<EffectPlayerViewModel>()
