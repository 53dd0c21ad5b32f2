/*
 * Converts serialized visibility and member-kind enums into declaration-level values, with a fixed
 * default for null or unmapped input.
 */
package descriptors

import declarations.CallableMember
import declarations.Visibilities
import declarations.Visibility
import proto.ProtoMemberKind
import proto.ProtoVisibility

object VisibilityMapper {

    /**
     * Each listed proto constant maps to its same-named Visibilities value; null or any other
     * constant becomes PRIVATE, so an unrecognised visibility is narrowed rather than widened.
     */
    fun mapVisibility(visibility: ProtoVisibility?): Visibility {

        return when (visibility) {
            ProtoVisibility.INTERNAL -> Visibilities.INTERNAL
            ProtoVisibility.PRIVATE -> Visibilities.PRIVATE
            ProtoVisibility.PRIVATE_TO_THIS -> Visibilities.PRIVATE_TO_THIS
            ProtoVisibility.PROTECTED -> Visibilities.PROTECTED
            ProtoVisibility.PUBLIC -> Visibilities.PUBLIC
            ProtoVisibility.LOCAL -> Visibilities.LOCAL
            else -> Visibilities.PRIVATE
        }
    }

    /**
     * Null or an unlisted kind is treated as DECLARATION, so an unknown kind is read as an
     * ordinary declared member rather than an override, delegate or synthesized one.
     */
    fun mapKind(kind: ProtoMemberKind?): CallableMember.Kind {
        return when (kind) {
            ProtoMemberKind.DECLARATION -> CallableMember.Kind.DECLARATION
            ProtoMemberKind.FAKE_OVERRIDE -> CallableMember.Kind.FAKE_OVERRIDE
            ProtoMemberKind.DELEGATION -> CallableMember.Kind.DELEGATION
            ProtoMemberKind.SYNTHESIZED -> CallableMember.Kind.SYNTHESIZED
            else -> CallableMember.Kind.DECLARATION
        }
    }
}
