/*
 * Starts a mutable extras map from a copy of another, or from Empty.
 */
package app.viewmodel3

class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    constructor() : this(CreationExtras.Empty)
}
