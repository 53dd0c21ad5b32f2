/*
 * Deletes everything inside a directory, depth first, but leaves the directory itself in place. A
 * missing directory is ignored. A failure on one child does not stop the others, and the first
 * IOException is rethrown after every child has been tried.
 */
package app.image3

import app.disk.FileStore
import app.io.FilePath
import java.io.FileNotFoundException
import java.io.IOException

object RecursiveFileDeleter
{
	@JvmStatic
	fun deleteRecursively(fileStore:FileStore, directory:FilePath)
	{
		val children = try { fileStore.list(directory) } catch (e:FileNotFoundException) { return }
		var firstError:IOException? = null
		for (child in children)
		{
			try
			{
				if (fileStore.metadata(child).isDirectory)
					deleteRecursively(fileStore, child)
				fileStore.delete(child)
			}
			catch (e:IOException)
			{
				if (firstError==null)
					firstError = e
			}
		}
		val error = firstError
		if (error!=null)
			throw error
	}
}
