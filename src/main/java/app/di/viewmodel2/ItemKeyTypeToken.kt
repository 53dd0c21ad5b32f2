package app.di.viewmodel2

import app.item.ItemKey
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ItemKey as a generic argument, readable at runtime through superType.
 */
class ItemKeyTypeToken : TypeReference<ItemKey>()
