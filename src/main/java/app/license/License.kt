/*
 * Holds one third-party component's license data and makes it Parcelable by hand. writeToParcel
 * and LicenseCreator.createFromParcel must handle fields in exactly the same order: project,
 * description, version, developers, refs, url, year and then dependency. Each Ref is written
 * inline through its own writeToParcel and read back through Ref.CREATOR, so any change to Ref's
 * layout shifts every field after the refs.
 */
package app.license

import android.os.Parcel
import android.os.Parcelable

data class License(
  val project: String,
  val description: String?,
  val version: String?,
  val developers: List<String>,
  val refs: List<Ref>,
  val url: String?,
  val year: String?,
  val dependency: String?
) : Parcelable {

  override fun describeContents(): Int {
    // No file descriptors are written, so the content flags are zero.
    return 0;
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(this.project);
    parcel.writeString(this.description);
    parcel.writeString(version);
    parcel.writeStringList(this.developers);
    val value = this.refs;
    // Refs are written as their count followed by each entry
    parcel.writeInt(value.size);
    val iterator = value.iterator();
    while (iterator.hasNext()) {
      iterator.next().writeToParcel(parcel, flags);
    }
    parcel.writeString(this.url);
    parcel.writeString(year);
    parcel.writeString(dependency);
  }

  data class Ref(

    val license: String,
    val licenseUrl: String?

  ) : Parcelable {

    override fun describeContents(): Int {
      return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(this.license);
      parcel.writeString(this.licenseUrl);
    }

    class RefCreator : Parcelable.Creator<Ref> {

      override fun createFromParcel(parcel: Parcel): Ref {
        val license = parcel.readString()
        val licenseUrl = parcel.readString()
        // license is non-null in Ref, so a null read here fails with an exception.
        return Ref(license!!, licenseUrl);
      }

      override fun newArray(size: Int): Array<Ref?> {
        return arrayOfNulls(size);
      }
    }

    companion object {
      /**
       * Android looks up this static CREATOR field by name when unparceling a Ref.
       */
      @JvmField val CREATOR: Parcelable.Creator<Ref> = Ref.RefCreator()
    }
  }

  class LicenseCreator : Parcelable.Creator<License> {

    override fun createFromParcel(parcel: Parcel): License {
      val project = parcel.readString()
      val description = parcel.readString()
      val version = parcel.readString()
      val developers = parcel.createStringArrayList()
      // Refs are read back as their count followed by each entry
      val refCount = parcel.readInt()
      val refs = ArrayList<Ref>(refCount)
      var i = 0
      // Entries are read in the order writeToParcel wrote them; for example, a count of 2 reads
      // two Refs before url.
      while (i != refCount) {
        refs.add(Ref.CREATOR.createFromParcel(parcel))
        i++
      }
      val url = parcel.readString()
      val year = parcel.readString()
      val dependency = parcel.readString()
      // project and developers are required, so a null read for either fails with an exception,
      // while the remaining strings stay nullable.
      return License(project!!, description, version, developers!!, refs, url, year, dependency);
    }

    override fun newArray(size: Int): Array<License?> {
      return arrayOfNulls(size);
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<License> = License.LicenseCreator()
  }
}
