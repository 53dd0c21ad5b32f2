/*
 * Binary predicates over values of any type that can be written to and read from an Android
 * Parcel. evaluate returns an Either whose Boolean side is an answer and whose Unit side means the
 * predicate cannot judge the pair. The composites Not, Or, AnyOf and In call evaluate on the
 * predicates they hold, and each treats an undecided child in its own way. Composites write their
 * children with writeParcelable, so a whole tree is read back recursively through each class's
 * CREATOR.
 */
package predicate

import android.os.Parcel
import android.os.Parcelable
import arrow.core.Either
import arrow.core.right
import either.none

sealed class Predicate2: Parcelable {

    /**
     * The Boolean side is a decided answer; the Unit side means the values are not comparable, for
     * example GreaterThan on two Booleans.
     */
    abstract fun <Left, Right> evaluate(left: Left, right: Right): Either<Unit, Boolean>

    object Equal : Predicate2() {
        // Never undecided, because looseEquals always yields a Boolean; 2 and "2" compare as true.
        override fun <Left, Right> evaluate(left: Left, right: Right): Either<Unit, Boolean> =
            left.looseEquals(right).right()

        override fun toString(): String =
            "="

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The singleton has no state, so this int is only a placeholder; createFromParcel
            // reads it back and discards it.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Equal> {
            override fun createFromParcel(parcel: Parcel): Equal {
                // This read must consume the int written above, or later values in the same parcel
                // would be read from the wrong position.
                parcel.readInt()
                return Equal
            }

            override fun newArray(size: Int): Array<Equal?> {
                return arrayOfNulls(size)
            }
        }
    }

    object GreaterThan : Predicate2() {
        /**
         * Undecided unless both sides are numbers or strings that parseNumber accepts; true and 1
         * give the Unit side.
         */
        override fun <Left, Right> evaluate(left: Left, right: Right): Either<Unit, Boolean> =
            left.compareNumeric(right) { l, r ->
                l > r
            }

        override fun toString(): String =
            ">"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<GreaterThan> {
            override fun createFromParcel(parcel: Parcel): GreaterThan {
                parcel.readInt()
                return GreaterThan
            }

            override fun newArray(size: Int): Array<GreaterThan?> {
                return arrayOfNulls(size)
            }
        }

    }

    object LessThan : Predicate2() {
        /**
         * Same coercion as GreaterThan with the comparison reversed: 1 and 2.5 become 1.0 < 2.5,
         * which is true.
         */
        override fun <Left, Right> evaluate(left: Left, right: Right): Either<Unit, Boolean> =
            left.compareNumeric(right) { l, r ->
                l < r
            }

        override fun toString(): String =
            "<"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LessThan> {
            override fun createFromParcel(parcel: Parcel): LessThan {
                parcel.readInt()
                return LessThan
            }

            override fun newArray(size: Int): Array<LessThan?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Decided false for every pair, so Not(FalsePredicate) is always true and an Or simply moves
     * past it.
     */
    object FalsePredicate : Predicate2() {
        override fun <Left,Right> evaluate(left: Left, right: Right): Either<Unit, Boolean> =
            false.right()

        override fun toString(): String =
            "false"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<FalsePredicate> {
            override fun createFromParcel(parcel: Parcel): FalsePredicate {
                parcel.readInt()
                return FalsePredicate
            }

            override fun newArray(size: Int): Array<FalsePredicate?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Not(val predicate: Predicate2): Predicate2() {
        /**
         * An undecided inner result becomes true rather than staying undecided. Not(GreaterThan)
         * on two Booleans is therefore true, so Not is the exact inverse only where the inner
         * predicate can judge the pair.
         */
        override fun <Left, Right> evaluate(left: Left, right: Right): Either<Unit, Boolean> =
            predicate.evaluate(left, right).fold({
                true.right()
            }, { boolean ->
                (!boolean).right()
            })

        /**
         * Equality and hashCode follow the wrapped predicate, so two separate Not(Equal) instances
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Not) return false

            if (predicate != other.predicate) return false

            return true
        }

        override fun hashCode(): Int {
            return predicate.hashCode()
        }

        override fun toString(): String =
            "!$predicate"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(predicate, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Not> {
                override fun createFromParcel(parcel: Parcel): Not {
                    // A null child read from the parcel throws at the !! operator.
                    return Not(parcel.readParcelable(Not::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<Not?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    class Or(val predicates: List<Predicate2>) : Predicate2() {
        /**
         * Non-local returns from the inline lambdas end the search early. The first true child
         * makes the whole Or true, and the first undecided child makes it none() without trying
         * the rest. Only all-false children, or an empty list, give false. Order therefore
         * matters: for (true, true), Or([GreaterThan, Equal]) is undecided, while Or([Equal,
         * GreaterThan]) is true.
         */
        override fun <Left, Right> evaluate(left: Left, right: Right): Either<Unit, Boolean> =
            if (predicates.any { predicate ->
                    predicate.evaluate(left, right).fold({
                        return none()
                    }, { boolean ->
                        if (boolean) return true.right()
                        false
                    })
                }) true.right() else false.right()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Or) return false

            if (predicates != other.predicates) return false

            return true
        }

        override fun hashCode(): Int {
            return predicates.hashCode()
        }

        override fun toString(): String =
            predicates.joinToString(" || ") { "($it)" }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The length prefix tells createFromParcel how many children to read back.
            dest.writeInt(predicates.size)
            predicates.forEach {
                dest.writeParcelable(it, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Or> {
                override fun createFromParcel(parcel: Parcel): Or {
                    val length = parcel.readInt()
                    // Reads exactly the count written by writeToParcel, with children in their
                    // original order.
                    return Or(MutableList(length) {
                        parcel.readParcelable(Or::class.java
                            .classLoader)!!
                    })
                }

                override fun newArray(size: Int): Array<Or?> {
                    return arrayOfNulls(size)
                }
            }
        }


    }



    open class AnyOf(val predicate: Predicate2) : Predicate2() {

        class AnyOfEquals() : AnyOf(Equal)
        companion object {
            @JvmField
            val DEFAULT = AnyOfEquals()

            @JvmField
            val CREATOR = AnyOfCreator()
        }

        /**
         * Right must be a Collection, otherwise the result is none(). Elements the predicate
         * cannot judge count as no match, and a true element returns true at once. If nothing
         * matches, the result is none(), not false. Example: DEFAULT with 2 and [1, "2"] rejects
         * 1, then finds "2" loosely equal to 2, so true; with [1] the result is none().
         */
        override fun <Left, Right> evaluate(left: Left, right: Right): Either<Unit, Boolean> =
            if (right is Collection<*> &&
                right.any {
                    predicate.evaluate(left, it).fold({
                        false
                    }, { boolean ->
                        if (boolean) return true.right()
                        false
                    })
                })
                true.right()
            else
                none()

        override fun describeContents(): Int = 0

        override fun toString(): String =
            "anyOf[$predicate]"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(predicate, flags)
        }

        class AnyOfCreator : Parcelable.Creator<AnyOf> {
            override fun createFromParcel(parcel: Parcel): AnyOf =
                AnyOf(parcel.readParcelable(AnyOf::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<AnyOf?> {
                return arrayOfNulls(size)
            }
        }
    }


    open class In(val predicate: Predicate2) : Predicate2() {

        interface Matcher {
            /**
             * Lets a left value supply its own membership test for In; it receives In's wrapped
             * predicate and the right value.
             */
            fun <Left, Right> match(predicate: Predicate2, right: Right): Either<Unit, Boolean>
        }

        class InEquals() : In(Equal)

        companion object {
            @JvmField
            val DEFAULT = InEquals()

            @JvmField
            val CREATOR = InCreator()
        }

        override fun describeContents(): Int = 0

        /**
         * Mirrors AnyOf with the collection on the left: each element of left is tested against
         * right, undecided elements are skipped, a true one returns true, and no match gives
         * none(). Matcher is checked first, so a left that is also a Collection still uses its
         * match(). Any other left gives none().
         */
        override fun <Left, Right> evaluate(left: Left, right: Right): Either<Unit, Boolean> =
            when (left) {
                is Matcher ->
                    left.match<Left, Right>(predicate, right)
                is Collection<*> ->
                    if (
                        left.any {
                            predicate.evaluate(it, right).fold({
                                false
                            }, { boolean ->
                                if (boolean) return true.right()
                                false
                            })
                        }
                    )
                        true.right()
                    else
                        none()
                else ->
                    none()
            }


        override fun toString(): String =
            "in[$predicate]"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(predicate, flags)
        }

        class InCreator : Parcelable.Creator<In> {
            /**
             * Always rebuilds the base In, even when an InEquals was written.
             */
            override fun createFromParcel(parcel: Parcel): In =
                In(parcel.readParcelable(In::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<In?> {
                return arrayOfNulls(size)
            }
        }
    }
}
