package app.license

import android.os.Parcel
import android.os.Parcelable
import app.model.Screen

data class LicenseDetailsScreen(val license: License) : Parcelable, Screen {

  override fun describeContents(): Int {
    return 0;
  }

  /**
   * Called when a ParcelableObject wants to parcel itself.
   *
   * @param parcel The Parcel in which the screen should save its data.
   * @param flags Optional flags about how the screen should be written.
   *
   * May be one of PARCELABLE_WRITE_RETURN_VALUE or
   * PARCELABLE_ELIDE_DUPLICATES.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Writes only the License fields, with no screen header, so the creator can read a License
    // straight back.
    this.license.writeToParcel(parcel, flags);
  }

  class LicenseDetailsScreenCreator : Parcelable.Creator<LicenseDetailsScreen> {

    override fun createFromParcel(parcel: Parcel): LicenseDetailsScreen {
      // Reads exactly what License.writeToParcel wrote, so the two layouts must stay in sync.
      return LicenseDetailsScreen(License.CREATOR.createFromParcel(parcel));
    }

    override fun newArray(size: Int): Array<LicenseDetailsScreen?> {
      return arrayOfNulls(size);
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<LicenseDetailsScreen> = LicenseDetailsScreen.LicenseDetailsScreenCreator()
  }
}
