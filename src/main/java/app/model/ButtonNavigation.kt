/*
 * Carries a button's navigation target together with its arguments, options, conditions and
 * optional button, and flattens the whole tree into an Android Parcel and back. Each type writes
 * its fields in a fixed order in writeToParcel, and its CREATOR reads them back in exactly that
 * order, so a type's two methods must be changed together. Nullable children are preceded by a 0/1
 * presence int, lists by their size, and Link values travel as Serializable. Nested types written
 * with writeParcelable carry their class name, while those written by calling writeToParcel
 * directly are read back through their own CREATOR.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import link.Link

/**
 * A navigation bound to a button; accessCategory, button and buttonLink may be absent, while
 * navigationLink, the argument list, options and conditions are always present.
 */
data class ButtonNavigation(
    val accessCategory: AccessCategory?,
    val navigationLink: Link,
    val navigationArgs: List<Argument>,
    val navigationOptions: NavigationOptions,
    val conditions: List<Condition>,
    val button: Button?,
    val buttonLink: Link?,
) : Parcelable {

    /**
     * Options applied when navigating: a replaceRoot flag and a list of VariableAction
     * parcelables.
     */
    data class NavigationOptions(
        val variables: List<VariableAction>,
        val replaceRoot: Boolean,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NavigationOptions> {
                // Reads replaceRoot before the list even though the constructor takes variables
                // first, because that is the order writeToParcel uses.
                override fun createFromParcel(source: Parcel): NavigationOptions = source.run {
                    val replaceRoot = readInt() != 0
                    // Count prefix written by writeToParcel; for 0 the list is empty and no
                    // element is read.
                    val count = readInt()
                    NavigationOptions(
                        List(count) {
                            // Each element was written with writeParcelable, so the class loader
                            // is needed to resolve its CREATOR; a null element fails the !!
                            // assertion.
                            readParcelable(
                                NavigationOptions::class.java.classLoader,
                            )!!
                        },
                        replaceRoot,
                    )
                }

                override fun newArray(size: Int): Array<NavigationOptions?> = arrayOfNulls(size)
            }
        }

        /**
         * Combines the same two fields that the generated equals compares, so equal options still
         * hash equal; for example, replaceRoot true with an empty list gives 1231 * 31 + 1 =
         * 38162.
         */
        override fun hashCode(): Int = replaceRoot.hashCode() * 31 + variables.hashCode()

        override fun toString(): String = "Options(replaceRoot=$replaceRoot, variables=$variables)"

        override fun describeContents(): Int = 0

        /**
         * Layout is the flag int, then the element count, then each VariableAction with its class
         * name.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (replaceRoot) 1 else 0)
            dest.writeInt(variables.size)
            variables.forEach { dest.writeParcelable(it, flags) }
        }
    }

    /**
     * One named argument for the navigation; required travels as a 0/1 int.
     */
    data class Argument(val id: String, val value: ArgumentValue, val required: Boolean) :
        Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Argument> {
                // Constructor arguments are evaluated left to right, so this reads id, value and
                // required in the order writeToParcel writes them.
                override fun createFromParcel(source: Parcel): Argument = source.run {
                    Argument(
                        readString()!!,
                        readParcelable(Argument::class.java.classLoader)!!,
                        readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<Argument?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            // writeParcelable records the concrete ArgumentValue subclass, which lets the reader
            // pick the Fixed, Empty or Variable CREATOR.
            dest.writeParcelable(value, flags)
            dest.writeInt(if (required) 1 else 0)
        }

        /**
         * Closed set of argument value kinds; Fixed and Variable each hold one string and Empty
         * holds nothing.
         */
        sealed class ArgumentValue : Parcelable {
            data class Fixed(val value: String) : ArgumentValue() {
                companion object {
                    @JvmField
                    val CREATOR = object : Creator<Fixed> {
                        override fun createFromParcel(source: Parcel): Fixed = Fixed(source.readString()!!)

                        override fun newArray(size: Int): Array<Fixed?> = arrayOfNulls(size)
                    }
                }

                override fun describeContents(): Int = 0

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(value)
                }
            }

            /**
             * Stateless singleton; deserialising always returns this same instance.
             */
            object Empty : ArgumentValue() {
                @JvmField
                val CREATOR = object : Creator<Empty> {
                    override fun createFromParcel(source: Parcel): Empty = Empty.apply {
                        // Consumes the placeholder int written by writeToParcel, keeping the
                        // parcel position aligned for whatever follows.
                        source.readInt()
                    }

                    override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
                }

                override fun describeContents(): Int = 0

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    // Placeholder value; it must stay paired with the readInt in the CREATOR
                    // above.
                    dest.writeInt(1)
                }
            }

            data class Variable(val value: String) : ArgumentValue() {
                companion object {
                    @JvmField
                    val CREATOR = object : Creator<Variable> {
                        override fun createFromParcel(source: Parcel): Variable = Variable(source.readString()!!)

                        override fun newArray(size: Int): Array<Variable?> = arrayOfNulls(size)
                    }
                }

                override fun describeContents(): Int = 0

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(value)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ButtonNavigation> {
            override fun createFromParcel(source: Parcel): ButtonNavigation = source.run {
                // A 0/1 presence flag; when it is 1, AccessCategory's fields follow inline with no
                // class name.
                val accessCategory = if (readInt() != 0) AccessCategory.CREATOR.createFromParcel(source) else null
                val navigationLink = readSerializable() as Link
                // Count, then elements; List runs its initializer in index order, so the arguments
                // come back in their written order.
                val navigationArgs = List(readInt()) { Argument.CREATOR.createFromParcel(source) }
                // Options are written inline with no presence flag, so they are always read here.
                val navigationOptions = NavigationOptions.CREATOR.createFromParcel(source)
                val conditions = List(readInt()) { Condition.CREATOR.createFromParcel(source) }
                // Constructor arguments are evaluated in order, so the button flag and body are
                // read before buttonLink, matching the write order.
                ButtonNavigation(
                    accessCategory,
                    navigationLink,
                    navigationArgs,
                    navigationOptions,
                    conditions,
                    if (readInt() != 0) Button.CREATOR.createFromParcel(source) else null,
                    readSerializable() as Link?,
                )
            }

            override fun newArray(size: Int): Array<ButtonNavigation?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (accessCategory == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            accessCategory.writeToParcel(dest, flags)
        }
        dest.writeSerializable(navigationLink)
        dest.writeInt(navigationArgs.size)
        navigationArgs.forEach { it.writeToParcel(dest, flags) }
        navigationOptions.writeToParcel(dest, flags)
        dest.writeInt(conditions.size)
        conditions.forEach { it.writeToParcel(dest, flags) }
        if (button == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            button.writeToParcel(dest, flags)
        }
        // writeSerializable accepts null, and the reader's Link? cast then yields null.
        dest.writeSerializable(buttonLink)
    }
}
