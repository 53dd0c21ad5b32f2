/*
 * Holds a button's two colours, corner radius, optional font link and optional text outline, and
 * moves them through a Parcel. The order written by writeToParcel must match the order
 * SurfaceButtonCreator reads: background colour, content colour, corner radius, font link, then
 * the outline flag.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import link.Link

data class SurfaceButton(
	val backgroundColor: Colour,
	val contentColor: Colour,
	
	val cornerRadius: DensityPoint,
	val fontLink: Link?,
	val outline: TextStyle.Outline?
) : Parcelable {
	override fun describeContents(): Int =0
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.apply {
			backgroundColor.writeToParcel(parcel, flags)
			contentColor.writeToParcel(parcel, flags)
			cornerRadius.writeToParcel(parcel, flags)
			writeSerializable(fontLink)
			// A 0 flag tells the reader to skip the outline, while 1 means the outline's parcel
			// form comes next.
			if (outline==null) writeInt(0)
			else {
				writeInt(1)
				outline.writeToParcel(parcel, flags)
			}
		}
	}
	
	class SurfaceButtonCreator: Parcelable.Creator<SurfaceButton> {
		override fun createFromParcel(parcel: Parcel): SurfaceButton =SurfaceButton(
			Colour.CREATOR.createFromParcel(parcel),
			Colour.CREATOR.createFromParcel(parcel),
			DensityPoint.CREATOR.createFromParcel(parcel),
			parcel.readSerializable() as Link?,
			if (parcel.readInt()==0) null
			else TextStyle.Outline.CREATOR.createFromParcel(parcel)
		)
		
		override fun newArray(size: Int): Array<SurfaceButton?> =arrayOfNulls(size)
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SurfaceButton> =SurfaceButtonCreator()
	}
}
