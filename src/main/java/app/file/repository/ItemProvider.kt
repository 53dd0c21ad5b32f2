/*
 * Supplies an Item for an integer index.
 */
package app.file.repository

import app.core.value.Item

interface ItemProvider {
    fun provideItem(index: Int): Item
}
