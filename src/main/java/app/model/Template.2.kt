package app.model

import android.os.Parcelable
import app.template.Processable
import java.io.Serializable

/**
 * Subclasses must support both Parcel transport and Java serialization.
 */
abstract class Template : Parcelable, Serializable, Processable
