/*
 * Carries template text with an optional quantity and with positional and named arguments. It
 * exposes them under the TemplateData property names and sends them through a Parcel. The layout
 * is the text, a flag plus the quantity, a count followed by each positional argument, and a count
 * followed by key and value pairs. TemplateCreator reads that layout back in the same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.template.Processable
import app.template.TemplateData
import app.util.IteratorUtil
import java.io.Serializable

data class Template(
	val text: String,
	val quantity: Int?=null,
	val positionalArguments: List<Serializable> =emptyList(),
	val namedArguments: Map<String, Serializable> =emptyMap()
) : PostProcessing(), TemplateData {
	/** The template text, as TemplateData names it. */
	override val string: String
	get()=text
	
	override val attributes: Map<String, Serializable>
	get()=namedArguments
	
	override val items: List<Serializable>
	get()=positionalArguments
	
	override val size: Int?
	get()=quantity
	
	override fun describeContents(): Int =0
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.apply {
			writeString(string)
			val qty =quantity
			// Writes a lone 0 for a missing quantity, or 1 followed by the value, so a quantity of
			// 5 becomes the two ints 1 and 5.
			if (qty==null) writeInt(0)
			else {
				writeInt(1)
				writeInt(qty)
			}
			IteratorUtil.writeSizeAndIterator(positionalArguments, this).forEach { writeSerializable(it) }
			writeInt(namedArguments.size)
			namedArguments.forEach {
				writeString(it.key)
				writeSerializable(it.value)
			}
		}
	}
	
	class TemplateCreator: Parcelable.Creator<Template> {
		@Suppress("UNCHECKED_CAST")
		override fun createFromParcel(parcel: Parcel): Template {
			val first =parcel.readString()!!
			val second =if (parcel.readInt()==0) null
			else parcel.readInt()
			// The count read here sizes the list and drives the loop, and each pass consumes one
			// serialized item.
			var i =parcel.readInt()
			val third =ArrayList<Serializable?>(i).apply {
				while (i>0) {
					add(parcel.readSerializable())
					i--
				}
			}
			i =parcel.readInt()
			// LinkedHashMap keeps the named arguments in the order they were written.
			val fourth =LinkedHashMap<String?, Serializable?>(i).apply {
				while (i>0) {
					put(parcel.readString(), parcel.readSerializable())
					i--
				}
			}
			return Template(first, second, third as List<Serializable>, fourth as Map<String, Serializable>)
		}
		
		override fun newArray(size: Int): Array<Template?> =arrayOfNulls(size)
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Template> =TemplateCreator()
	}
}

abstract class PostProcessing : Parcelable, Serializable, Processable
