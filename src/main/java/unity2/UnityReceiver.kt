/*
 * Parcelable value carrying a key, an Intent, three return-message settings and a Messenger.
 * writeToParcel and UnityReceiverCreator share one field order, and equals and hashCode compare
 * all six fields.
 */
package unity2

import android.content.Intent
import android.os.Messenger
import android.os.Parcel
import android.os.Parcelable

class UnityReceiver(
    val key: String,
    val intent: Intent,
    val messengerReturnWhat: Int,
    val messengerReturnKeyMessenger: String,
    val messengerReturnKeyHaltMessage: String,
    val messenger: Messenger,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Mixed types are written in a fixed sequence: a string, the Intent, an int, two strings, then
     * the Messenger. createFromParcel mirrors this sequence exactly, and any mismatch misreads
     * every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeParcelable(intent, flags)
        dest.writeInt(messengerReturnWhat)
        dest.writeString(messengerReturnKeyMessenger)
        dest.writeString(messengerReturnKeyHaltMessage)
        // Parcelling a Messenger passes its binder, so a process that unpacks this object can send
        // messages back to the sender's handler.
        dest.writeParcelable(messenger, flags)
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is UnityReceiver &&
                key == other.key &&
                intent == other.intent &&
                messengerReturnWhat == other.messengerReturnWhat &&
                messengerReturnKeyMessenger == other.messengerReturnKeyMessenger &&
                messengerReturnKeyHaltMessage == other.messengerReturnKeyHaltMessage &&
                messenger == other.messenger

    /**
     * Combines the six fields with the usual multiply-by-31 scheme, so two receivers that are
     * equal under equals also share a hash code.
     */
    override fun hashCode(): Int =
        ((((key.hashCode() * 31 + intent.hashCode()) * 31 + messengerReturnWhat) * 31 +
                messengerReturnKeyMessenger.hashCode()) * 31 + messengerReturnKeyHaltMessage.hashCode()) * 31 +
                messenger.hashCode()

    override fun toString(): String =
        "UnityReceiver(key=$key, intent=$intent, messengerReturnWhat=$messengerReturnWhat, messengerReturnKeyMessenger=$messengerReturnKeyMessenger, messengerReturnKeyHaltMessage=$messengerReturnKeyHaltMessage, messenger=$messenger)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnityReceiver> = UnityReceiverCreator()
    }

    class UnityReceiverCreator : Parcelable.Creator<UnityReceiver> {
        /**
         * Every field must be present: if the parcel yields null for a string, the Intent or the
         * Messenger, !! throws a NullPointerException. The class loader lets readParcelable find
         * the Intent and Messenger classes.
         */
        override fun createFromParcel(source: Parcel): UnityReceiver = UnityReceiver(
            key = source.readString()!!,
            intent = source.readParcelable(UnityReceiver::class.java.classLoader)!!,
            messengerReturnWhat = source.readInt(),
            messengerReturnKeyMessenger = source.readString()!!,
            messengerReturnKeyHaltMessage = source.readString()!!,
            messenger = source.readParcelable(UnityReceiver::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<out UnityReceiver?> = arrayOfNulls(size)
    }
}
