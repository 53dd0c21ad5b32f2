package app.gallery

import app.io.throwIfFatal
import link.ResolvedLink
import app.model.LoadState
import app.model.StorybookSettings
import storage.toIoEffect

class ReadModelIo(val archive:WebArchiveGet,val modelPath:ResolvedLink,val key:String,val fileName:String,val basePath:ResolvedLink) {
  suspend fun readModelIo(): LoadState {
    // Unreadable settings fall back to defaults instead of failing the load.
    val model = try {
      archive.settingsRepository.storybookEffect(modelPath)()
    } catch (e: Throwable) {
      e.throwIfFatal()
      StorybookSettings()
    }
    val savedState = try {
      archive.savedStateRepository.getStore(key).toIoEffect().invoke()
    } catch (e: Throwable) {
      e.throwIfFatal()
      // A missing or unreadable saved state loads as null.
      null
    }
    // A base of "a/b/" and a model of "a/b/c/m.json" give a relativePath of "c/m.json".
    val mediaFolderPath = basePath.scheme2.commonPrefixWith(modelPath.scheme2, false)
    val relativePath = modelPath.scheme2.drop(mediaFolderPath.length)
    return LoadState.Complete(
      url=modelPath,
      key=key,
      relativePath=relativePath,
      savedState = savedState,
      fileName=fileName,
      model=model,
    )
  }
}
