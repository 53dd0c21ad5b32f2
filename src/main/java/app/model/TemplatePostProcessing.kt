/*
 * TemplatePostProcessing pairs a Template with a string-to-string function. It exposes the
 * template as the Valued value and as TemplateSource's spec, and the function as its variables. In
 * a Parcel the template comes first and then the function, and the constructor reads them back in
 * that same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.core.value.Valued
import app.template.TemplateSource
import java.io.Serializable

data class TemplatePostProcessing(
        override val value: Template,
        val block: (String) -> String
) : PostProcessing(), Valued<Template>, TemplateSource {

    /**
     * The template is loaded with this class's class loader and asserted non-null. A parcel
     * holding a null template throws here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<Template>(TemplatePostProcessing::class.java.classLoader)!!,
            parcel.readSerializable() as ((String) -> String)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(value, flags)
        // Only a function object that also implements Serializable can be written. Any other makes
        // this cast throw.
        parcel.writeSerializable(block as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val variables: (String) -> String
        get() = block

    override val spec: Template
        get() = value

    companion object CREATOR : Parcelable.Creator<TemplatePostProcessing> {
        override fun createFromParcel(parcel: Parcel)
                = TemplatePostProcessing(parcel)

        override fun newArray(size: Int)
                = arrayOfNulls<TemplatePostProcessing>(size)
    }
}
