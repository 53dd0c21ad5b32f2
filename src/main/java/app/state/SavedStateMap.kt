package app.state

import android.os.Parcelable

/**
 * The saved states of the view models, by view model key, shared by a fragment's DI container and
 * its parent's.
 */
class SavedStateMap : HashMap<String, Parcelable> {
    constructor(initialCapacity: Int) : super(initialCapacity)
    constructor(entries: Map<String, Parcelable>) : super(entries)
}
