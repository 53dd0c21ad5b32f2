/*
 * Lists files in the app-private ACRA-approved directory, oldest modification first; when
 * listFiles returns null the result is an empty array.
 */
package crashreport

import android.content.Context
import java.io.File

class ApprovedReports(val context: Context)
{
	class LastModifiedComparator : Comparator<File>
	{
		override fun compare(o1: File?, o2: File?): Int
		{
			return compareValues(o1!!.lastModified(), o2!!.lastModified())

		}
	}

	fun listApprovedReports() : Array<File>
	{
		val dir =  context.getDir("ACRA-approved", Context.MODE_PRIVATE)

		val files = dir.listFiles()

		return files?.sortedWith(LastModifiedComparator())?.toTypedArray() ?: arrayOf()

	}

}
