/*
 * Describes a test of a variable, named by a list of string keys, against a value through a
 * two-argument predicate, and lets that test cross Parcels. The key list is exposed again as a
 * NonEmptyList, which is converted on first read and reused afterwards. Parceling writes the key
 * list, then the Serializable value, then the predicate. CREATOR reads them back in the same
 * order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.flow3.toNonEmptyList
import arrow.core.NonEmptyList
import predicate.Predicate2
import java.io.Serializable

/**
 * Условие над переменной.
 *
 * @property variable ключ переменной
 * @property value значение
 * @property relation как соотносить
 */
class Condition(
    val variable: List<String>,
    val value: Serializable?,
    val relation: Predicate2
):Parcelable {

    /**
     * Backing store for spreadVariables. It stays null until the first read and is not part of
     * equals, hashCode or the parcel.
     */
    private var cachedVariables: NonEmptyList<String>? = null

    /**
     * Ключ переменной в виде непустого списка; вычисляется один раз и кэшируется.
     */
    val spreadVariables: NonEmptyList<String>
        get() {
            val cached = this.cachedVariables
            if (cached != null)
                return cached

            // A list that already is a NonEmptyList is reused as it is; any other list goes
            // through toNonEmptyList.
            val computed = this.variable as? NonEmptyList<String> ?: this.variable.toNonEmptyList()
            this.cachedVariables = computed

            return computed
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(variable)
        parcel.writeSerializable(value)
        parcel.writeParcelable(relation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Condition) return false

        if (variable != other.variable) return false
        if (value != other.value) return false
        if (relation != other.relation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = variable.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + relation.hashCode()
        return result
    }

    override fun toString(): String {
        return "Condition(variable=$variable, value=$value, relation=$relation)"
    }

    companion object {
        @JvmField
        val CREATOR = object:Parcelable.Creator<Condition> {
            // Reads fields in the order writeToParcel wrote them. The !! on the key list and the
            // predicate throws if either came back null, while value may legitimately be null.
            override fun createFromParcel(parcel: Parcel): Condition {
                return Condition(
                    parcel.createStringArrayList()!!,
                    parcel.readSerializable(),
                    parcel.readParcelable<Predicate2>(Condition::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<Condition?> {
                return arrayOfNulls(size)
            }
        }

        val DEFAULT = Condition(
            NonEmptyList("_", emptyList()),
            true,
            Predicate2.FalsePredicate
        )
    }
}
