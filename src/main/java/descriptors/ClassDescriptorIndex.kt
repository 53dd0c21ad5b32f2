/*
 * Indexes a package's class protos by ClassId once, at construction, then answers findClass by
 * building a DeserializedClassDescriptor for a known id. Each id is derived from the NameTable and
 * the proto's nameIndex, and each descriptor also receives the BinaryVersion and whatever source
 * element classLookup returns for that id.
 */
package descriptors

import androidx.lifecycle.l0_2
import declarations.SourceElement
import metadata.BinaryVersion
import metadata.NameTable
import names.ClassId
import proto.ClassProto
import proto.PackageProto

class ClassDescriptorIndex(
    packageProto: PackageProto,
    private val classIdResolver: NameTable,
    private val nameResolver: BinaryVersion,
    private val classLookup: Function1<ClassId, SourceElement?>,
) : ClassDescriptorFinder {

    private val classesById: Map<ClassId, ClassProto>

    init {

        // associateBy keeps only the last proto when two derive the same ClassId, and an empty
        // class list leaves the map empty so every lookup returns null.
        val map1 = packageProto.classList.associateBy { classProto ->

            l0_2.e(
                classIdResolver,
                classProto.nameIndex
            )
        }

        classesById = map1
    }

    /**
     * Returns null for ids not in the package; each hit builds a new descriptor and calls
     * classLookup again, and a null source element is passed through as is.
     */
    override fun findClass(classId: ClassId): DeserializedClassDescriptor? {

        val classProto = classesById[classId]
        return if (classProto != null) {

            DeserializedClassDescriptor(
                classIdResolver,
                classProto,
                nameResolver,
                sourceElement = classLookup(classId)
            )
        } else null
    }
}
