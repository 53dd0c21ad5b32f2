/*
 * Gives implementers both an Anchor value and a String id.
 */
package app.album2

import app.core.value.Identifiable
import app.core.value.Valued
import app.model.Anchor

interface IdentifiableValue : Valued<Anchor>, Identifiable<String>
