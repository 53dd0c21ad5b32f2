/*
 * Pairs a string id with a numeric score, exposing the id through Identifiable.
 */
package app.model

import app.core.value.Identifiable

data class WatchScore(override val id: String, val score: Double) : Identifiable<String>
