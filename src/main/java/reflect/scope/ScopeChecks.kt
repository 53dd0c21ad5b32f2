package reflect.scope

import descriptors.NamedScopeOwner
import descriptors.ScopeOwner
import lookup.Location
import lookup.ScopeRecorder
import names.Name

/**
 * Takes no action; the location, owner and name are all ignored.
 */
fun ScopeRecorder.checkScopeOwner(
    location: Location,
    scopeOwner: ScopeOwner,
    name: Name,
) {
    // Nothing is recorded for this kind of scope owner.
}

fun ScopeRecorder.recordScopeName(
    location: Location,
    scopeOwner: NamedScopeOwner,
    name: Name,
) {
    // The names are resolved but not stored.
    scopeOwner.qualifiedName().asString()
    name.asString()
}
