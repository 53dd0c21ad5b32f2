package entity

/** A row of the FirstLaunchEntity table (see Database_Impl): present once the app has launched. */
data class FirstLaunchEntity(@JvmField val id: Int)
