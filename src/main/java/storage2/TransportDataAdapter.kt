/*
 * Implements six callback interfaces in one object, with the constructor's mode choosing the
 * branch that apply takes. b checks a serialized key's type URL, parses keySerialization.c,
 * accepts only version 0, maps the output prefix type to a variant and builds the result from the
 * key bytes. apply either runs a join query on a SQLiteDatabase or concatenates a Cursor's
 * first-column blobs. The other overrides return fixed values or this.
 */
package storage2

import H5.v_2
import N5.m_2
import N5.s_2
import N5.u_2
import S5.I_2
import S5.r_2
import Z1.l_2
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.RectF
import android.net.Uri
import c1.n_2
import c1.q_2
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import cursor.CursorReader
import java.security.GeneralSecurityException
import w1.i_2
import z1.p_2

// Several callbacks in one class; mode selects what apply does
class TransportDataAdapter(val mode: Int) : q_2, l_2.g_2, v2.j.b_2, W3.m_2.a_2, N5.b_2.a_2, g5.c_2 {
    /**
     * Ignores the rectangle and always returns 0.
     */
    override fun c(rect: RectF): Float {
        return 0f
    }

    override fun b(serialization: u_2): Bd.a_2 {
        val keySerialization = serialization as s_2
        // Step 1: Validate the type URL.
        val staticRef: m_2 =
            v_2.a
        if ((keySerialization.a != "type.googleapis.com/" +
                    "google.crypto.tink.ChaCha20Poly1305Key")
        ) {
            throw IllegalArgumentException(
                "Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
        }
        try {
            // Step 2: Parse the key.
            val keyProto: r_2 = r_2.C(keySerialization.c, ExtensionRegistryLite.a())

            // Step 3: Validate the key version.
            if (keyProto.A() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }

            // Step 4: Map the output prefix type to a variant.
            val variant: H5.u_2.a_2
            val outputPrefixType: I_2 = keySerialization.e
            // Ordinals 2 and 4 share variant c. Ordinal 0, or any ordinal above 4, throws, and the
            // message reports outputPrefixType.number rather than the ordinal.
            variant = when (outputPrefixType.ordinal) {
                1 -> H5.u_2.a_2.b
                2 -> H5.u_2.a_2.c
                3 -> H5.u_2.a_2.d
                4 -> H5.u_2.a_2.c
                else -> throw GeneralSecurityException(
                    "Unable to parse OutputPrefixType: " + outputPrefixType.number)
            }

            // Step 5: Return the key.
            val keyValue = keyProto.z()
            val keyArray = keyValue.N()
            val secretBytes = U5.a_2.a(keyArray)
            return H5.s_2.j0(variant, p2.m_2(secretBytes, 3), keySerialization.f)
        } catch (ex: InvalidProtocolBufferException) {
            // Only proto parse failures are converted here. The GeneralSecurityExceptions thrown
            // above pass through unchanged, and the type-URL check throws IllegalArgumentException
            // outside the try.
            throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
        }
    }

    /**
     * Returns this and ignores enabled, so a chained call keeps the same instance.
     */
    override fun d(enabled: Boolean): q_2 {
        return this
    }

    override fun e(uri: Uri, map: Map<*, *>): Array<n_2> {
        return createDefaultDecoders()
    }

    override fun f(callback: l_2.f_2, source: l_2, flag: Boolean) {
        callback.a()
    }

    /**
     * mode is fixed at construction, so an instance always takes the same branch, and input must
     * have that branch's type or the cast throws ClassCastException.
     */
    override fun apply(input: Any?): Any? = when (mode) {
        5 -> {
            val database = input as SQLiteDatabase
            val storeStatic: M3.b_2 = W3.m_2.f
            // DISTINCT returns each transport context once, even when several events reference it,
            // and the cursor goes with CursorReader(6) to W3.m_2.K.
            val rawQuery = database.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf<String?>(),
            )
            W3.m_2.K(rawQuery, CursorReader(6))
        }
        else -> {
            // Joins the blobs of the first column of all rows
            val cursor = input as Cursor
            val storeStatic: M3.b_2 = W3.m_2.f
            val byteArrays = ArrayList<ByteArray>()
            var totalLength = 0
            // Two passes are needed because the total size is unknown until every row is read, and
            // moveToNext starts from the cursor's current position.
            while (cursor.moveToNext()) {
                val blob = cursor.getBlob(0)
                byteArrays.add(blob)
                totalLength += blob.size
            }

            // Example: blobs of sizes 3 and 2 give totalLength 5, copied to offsets 0 and 3. An
            // empty cursor yields an empty array.
            val result = ByteArray(totalLength)
            var k = 0
            for (i in 0 until byteArrays.size) {
                val array = byteArrays[i]
                System.arraycopy(array, 0, result, k, array.size)
                k += array.size
            }
            result
        }
    }

    override fun a(factory: p_2.a_2?): q_2 {
        return this
    }

    fun createDefaultDecoders(): Array<n_2> {
        return arrayOf(
            i_2(16, p_2.a_2.a)
        )
    }
}
