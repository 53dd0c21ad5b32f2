/*
 * Groups templates under a separator string and sends the group through a Parcel. The layout is
 * the separator, the template count, and then each template's own parcel form. The creator reads
 * these back in the same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.template.TemplateContainer
import app.util.IteratorUtil

data class TemplateComposite(
	val separator: String,
	val templates: List<Template>
) : PostProcessing(), TemplateContainer {
	/**
	 * The separator string serves as the TemplateContainer id.
	 */
	override val id: String
	get()=separator
	
	override val children: List<Template>
	get()=templates
	
	override fun describeContents(): Int =0
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.apply {
			writeString(separator)
			IteratorUtil.writeSizeAndIterator(templates, this).forEach { it.writeToParcel(this, flags) }
		}
	}
	
	class TemplateCompositeCreator: Parcelable.Creator<TemplateComposite> {
		override fun createFromParcel(parcel: Parcel): TemplateComposite {
			val separator =parcel.readString()!!
			val count =parcel.readInt()
			// The list is presized to the count that was read.
			val templates =ArrayList<Template>(count)
			// The loop stops only when the index equals count exactly, so a count of 0 reads no
			// templates.
			var i =0
			// Each call reads one template into the list and returns the advanced index
			while (i!=count) i =ParcelListReader.read(Template.CREATOR, parcel, templates, i, 1)
			return TemplateComposite(separator, templates)
		}
		
		override fun newArray(size: Int): Array<TemplateComposite?> =arrayOfNulls(size)
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<TemplateComposite> =TemplateCompositeCreator()
	}
}
