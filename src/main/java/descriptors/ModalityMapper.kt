/*
 * Translates the serialized modality enum into the declaration-level Modality that descriptors
 * use.
 */
package descriptors

import declarations.Modality
import proto.ProtoModality

object ModalityMapper {
    fun mapModality(modality: ProtoModality?): Modality {

        // Each listed constant maps to its same-named Modality; null or any unlisted constant
        // falls back to FINAL.
        return when (modality) {

            ProtoModality.FINAL -> Modality.FINAL

            ProtoModality.OPEN -> Modality.OPEN

            ProtoModality.ABSTRACT -> Modality.ABSTRACT

            ProtoModality.SEALED -> Modality.SEALED

            else -> Modality.FINAL
        }
    }

}
