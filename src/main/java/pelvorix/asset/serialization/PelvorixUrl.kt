package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity

/**
 * Prefixes the name as given, e.g. "intro" gives "pelvorix/intro".
 */
fun MetadataEntity.Companion.assetFromName(name: String): MetadataEntity = MetadataEntity("pelvorix/$name")
