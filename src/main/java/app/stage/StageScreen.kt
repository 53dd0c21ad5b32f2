/*
 * Describes a stage screen as an immutable value and moves it across Android Parcels by hand.
 * StageScreen writes its fields in a fixed order and passes the same Parcel to Decor, Sounds and
 * LayoutParams. Its CREATOR reads them back in exactly that order, so each writeToParcel and
 * createFromParcel pair must change together. Optional values carry a 1/0 presence int, and lists
 * carry a size int before their elements.
 */
package app.stage

import android.os.Parcel
import android.os.Parcelable
import app.background.VisualModel
import app.model.AccessOptions
import app.model.ButtonContainer
import app.model.FrameFit
import app.model.LinkHolder
import app.model.Padding
import app.model.Point2d
import app.model.TitleTextLayer
import kotlinx.parcelize.parcelableCreator
import link.Link
import wheel.Layout2.Selection.ItemSelectionMode

data class StageScreen(
	override val link: Link,
	val decor: Decor,
	val sounds: Sounds,
	val layout: LayoutParams,
	val accessOptions: AccessOptions?,
	val items: List<PlayerState>,
	val titleTextLayer: TitleTextLayer?,
	val navigationButtonContainers: List<ButtonContainer>,
) : LinkHolder, Parcelable {
	override fun describeContents(): Int = 0
	/**
	 * Order here is the wire format: link, decor, sounds, layout, then flagged accessOptions,
	 * counted items, flagged titleTextLayer and counted button containers; the CREATOR below
	 * consumes them in the same sequence.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeSerializable(link)
		decor.writeToParcel(dest, flags)
		sounds.writeToParcel(dest, flags)
		layout.writeToParcel(dest, flags)
		// The presence flag precedes the optional value; for a null accessOptions only the 0 is
		// written, and the reader then skips the nested read.
		dest.writeInt(if (accessOptions != null) 1 else 0)
		accessOptions?.writeToParcel(dest, flags)
		// The size prefix lets the reader rebuild the list with List(n); an empty list writes just
		// 0 and no elements.
		dest.writeInt(items.size)
		items.forEach { item -> item.writeToParcel(dest, flags) }
		dest.writeInt(if (titleTextLayer != null) 1 else 0)
		titleTextLayer?.writeToParcel(dest, flags)
		dest.writeInt(navigationButtonContainers.size)
		navigationButtonContainers.forEach { container -> container.writeToParcel(dest, flags) }
	}
	
	data class Decor(
		val backgroundVisualModel: VisualModel,
		val foregroundVisualModel: VisualModel?,
	) : Parcelable {
		override fun describeContents(): Int = 0
		/**
		 * writeParcelable records nullness itself, so no flag is needed here, unlike StageScreen's
		 * hand-written optionals.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeParcelable(backgroundVisualModel, flags)
			dest.writeParcelable(foregroundVisualModel, flags)
		}
		
		companion object {
			@JvmField
			val CREATOR = object : Parcelable.Creator<Decor> {
				// The background is required, so !! throws on a null read, while the foreground
				// stays nullable.
				override fun createFromParcel(parcel: Parcel): Decor =
					Decor(
						backgroundVisualModel = parcel.readParcelable(
							Decor::class.java.classLoader
						)!!,
						foregroundVisualModel = parcel.readParcelable(
							Decor::class.java.classLoader
						)
					)
				
				override fun newArray(size: Int): Array<Decor?> = arrayOfNulls(size)
			}
		}
	}
	
	data class LayoutParams(
		val maintainItemHorizontalPadding: Boolean,
		val responsiveFrame: FrameFit,
		val screenInsets: Padding,
		val centerPoint: Point2d<Float>,
		val initialItemSelectionMode: ItemSelectionMode,
		val dampingRatio: Float,
	) : Parcelable {
		override fun describeContents(): Int = 0
		override fun writeToParcel(dest: Parcel, flags: Int) {
			// The Boolean is stored as an int: true becomes 1, and the reader treats any nonzero
			// value as true.
			dest.writeInt(if (maintainItemHorizontalPadding) 1 else 0)
			dest.writeParcelable(responsiveFrame, flags)
			screenInsets.writeToParcel(dest, flags)
			dest.writeSerializable(centerPoint)
			// The enum travels by constant name and is restored with valueOf, so renaming a
			// constant makes reading a parcel written under the old name throw
			// IllegalArgumentException.
			dest.writeString(initialItemSelectionMode.name)
			dest.writeFloat(dampingRatio)
		}
		
		companion object {
			@JvmField
			val CREATOR = object : Parcelable.Creator<LayoutParams> {
				override fun createFromParcel(parcel: Parcel): LayoutParams =
					LayoutParams(
						maintainItemHorizontalPadding = parcel.readInt() != 0,
						responsiveFrame = parcel.readParcelable(LayoutParams::class.java.classLoader)!!,
						screenInsets = Padding.CREATOR.createFromParcel(parcel),
						centerPoint = parcel.readSerializable() as Point2d<Float>,
						initialItemSelectionMode = ItemSelectionMode.valueOf(
							parcel.readString()!!
						),
						dampingRatio = parcel.readFloat()
					)
				
				override fun newArray(size: Int): Array<LayoutParams?> = arrayOfNulls(size)
			}
		}
	}
	
	data class Sounds(
		val musicLink: Link?,
		val enterLink: Link?,
		val selectionDelay: Long,
	) : Parcelable {
		init {
			// This check also runs when CREATOR rebuilds Sounds from a parcel, so a negative delay
			// read back throws there too; 0 is allowed.
			require(selectionDelay >= 0L) { "Item effect delay must be non negative!" }
		}
		
		override fun describeContents(): Int = 0
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeSerializable(musicLink)
			dest.writeSerializable(enterLink)
			dest.writeLong(selectionDelay)
		}
		
		companion object {
			@JvmField
			val CREATOR = object : Parcelable.Creator<Sounds> {
				override fun createFromParcel(parcel: Parcel): Sounds =
					Sounds(
						musicLink = parcel.readSerializable() as Link?,
						enterLink = parcel.readSerializable() as Link?,
						selectionDelay = parcel.readLong()
					)
				
				override fun newArray(size: Int): Array<Sounds?> = arrayOfNulls(size)
			}
		}
	}
	
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<StageScreen> {
			// Mirrors writeToParcel step by step; each nested CREATOR advances the shared parcel
			// position, so a read added or dropped here shifts every later field.
			override fun createFromParcel(parcel: Parcel): StageScreen =
				StageScreen(
					link = parcel.readSerializable() as Link,
					decor = Decor.CREATOR.createFromParcel(parcel),
					sounds = Sounds.CREATOR.createFromParcel(parcel),
					layout = LayoutParams.CREATOR.createFromParcel(parcel),
					accessOptions = if (parcel.readInt() != 0) {
						AccessOptions.CREATOR.createFromParcel(parcel)
					}
					else null,
					items =
						List(parcel.readInt()) { parcelableCreator<PlayerState>().createFromParcel(parcel) },
					titleTextLayer =
						if (parcel.readInt() != 0) {
							TitleTextLayer.CREATOR.createFromParcel(parcel)
						}
						else null,
					navigationButtonContainers =
						List(parcel.readInt()) { parcelableCreator<ButtonContainer>().createFromParcel(parcel) }
				)
			
			override fun newArray(size: Int): Array<StageScreen?> = arrayOfNulls(size)
		}
	}
}
