/*
 * Specializes EnumMapping for EnumKey keys, passing the map and serializer straight through.
 */
package pelvorix.asset.serialization

import mapping.EnumMapping

class EnumKeyMap(map: Map<*, *>?, serializer: Enum<*>?) : EnumMapping<EnumKey>(map, serializer)
