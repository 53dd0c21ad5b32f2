package app.license

import android.os.Parcel
import android.os.Parcelable
import app.model.Template
import ui.title.TitleProvider

/**
 * Screen holding the list of third party components & their licenses used in the app.
 */
data class LicenseListScreen(val titleSrc: String) : Parcelable, TitleProvider {

  /**
   * Built from titleSrc at construction. Only titleSrc is parceled, so the title is rebuilt after
   * unparceling.
   */
  override val title: Template = Template(titleSrc);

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
    parcel.writeString(this.titleSrc);
  }

  class LicenseListScreenCreator : Parcelable.Creator<LicenseListScreen> {

    override fun createFromParcel(parcel: Parcel): LicenseListScreen {
      // titleSrc is non-null, so a null string in the Parcel throws NullPointerException here.
      return LicenseListScreen(parcel.readString()!!);
    }

    override fun newArray(size: Int): Array<LicenseListScreen?> {
      return arrayOfNulls(size);
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<LicenseListScreen> = LicenseListScreen.LicenseListScreenCreator()
  }
}
