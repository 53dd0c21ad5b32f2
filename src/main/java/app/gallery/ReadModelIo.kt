/*
 * Builds a completed load state from the model's settings and its stored saved state. If reading
 * either one fails with a non-fatal error, it uses default settings or no saved state instead of
 * failing.
 */
package app.gallery

import app.io.throwIfFatal
import link.ResolvedLink
import app.model.LoadState
import app.model.StorybookSettings
import kotlinx.coroutines.flow.first

class ReadModelIo(val archive:WebArchiveGet,val modelPath:ResolvedLink,val key:String,val contentLanguage:String,val basePath:ResolvedLink) {
  suspend fun readModelIo(): LoadState {
    val model = try {
      archive.assetsRepository.storybookEffect(modelPath)()
    } catch (e: Throwable) {
      e.throwIfFatal()
      StorybookSettings()
    }
    val savedState = try {
      archive.savedStateRepository.getStore(key).first() as String?
    } catch (e: Throwable) {
      e.throwIfFatal()
      null
    }
    // The shared prefix is dropped, so basePath a/b/ and modelPath a/b/c/m.json give relativePath
    // c/m.json.
    val mediaFolderPath = basePath.url.commonPrefixWith(modelPath.url, false)
    val relativePath = modelPath.url.drop(mediaFolderPath.length)
    return LoadState.Complete(
      link=modelPath,
      name=key,
      relativePath=relativePath,
      savedState = savedState,
      contentLanguage=contentLanguage,
      settings=model,
    )
  }
}
