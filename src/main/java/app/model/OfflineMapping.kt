/*
 * Holds a map from string keys to Link values for lookup.
 */
package app.model

import link.Link

data class OfflineMapping(val mapping: Map<String, Link>)
