package screenstate

import org.kodein.type.TypeReference

import tracking.ScrollTracker

class SnapshotTypeToken : TypeReference<ScrollTracker>()
