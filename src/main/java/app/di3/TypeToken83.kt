package app.di3

import org.kodein.type.TypeReference
import player.PlayerViewModel

/**
 * Subclassing keeps PlayerViewModel readable at runtime for Kodein type lookups.
 */
internal class TypeToken83 : TypeReference<PlayerViewModel>()
