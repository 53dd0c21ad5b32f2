/*
 * Declares one empty subclass of Kodein's TypeReference for each type that the bindings name. The
 * type argument given to the superclass is what the token carries, so the full type stays readable
 * at runtime where the JVM would otherwise erase it. Several types have more than one token:
 * StoragePermissionsProvider has four, and GalleryBitmapSaver, WebArchiveGet and SavedStateSaver
 * have three each. Such tokens are separate classes but denote one type. The suppressions let
 * these classes refer to and extend declarations that Kotlin's visibility rules would otherwise
 * reject.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di11

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import app.permission.PermissionManager
import app.file.repository.FileRepository
import app.gallery.GalleryBitmapSaver
import app.gallery.SavedStateSaver
import app.gallery.StoragePermissionsProvider
import app.gallery.WebArchiveGet
import app.player.web.ArchiveViewModel
import app.player.web.PlayerFragmentFactories
import app.player.web.PlayerWebArchiveViewModelImpl
import app.webserver.ResourceServer
import domain.repository.ReleaseSources
import domain.repository.StoreFlows
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.GetArchiveDownloader as ArchiveDownloader
import domain.usecase.media.ContentHolderFlowProvider
import data.usermodel.repository.AutoTrackerPurchaseUseCase
import app.events3.MessageChannel
import file.convert.FileConverter
import org.kodein.type.TypeReference
import app.state.SavedStateMap
import app.di2.ViewModelParams

// Type references that keep the generic type information of the Kodein bindings
class ContextTypeToken : TypeReference<Context>()

class PermissionManagerTypeToken : TypeReference<PermissionManager>()

class StoragePermissionsProviderTypeToken : TypeReference<StoragePermissionsProvider>()

class MessageChannelTypeToken : TypeReference<MessageChannel>()

class ResourceServerTypeToken : TypeReference<ResourceServer>()

class ReleaseSourcesTypeToken : TypeReference<ReleaseSources>()

/**
 * Denotes the same PermissionManager type as PermissionManagerTypeToken.
 */
class PermissionManagerTypeToken2 : TypeReference<PermissionManager>()

class AutoTrackerPurchaseUseCaseTypeToken : TypeReference<AutoTrackerPurchaseUseCase>()

class GalleryBitmapSaverTypeToken : TypeReference<GalleryBitmapSaver>()

class StoragePermissionsProviderTypeToken2 : TypeReference<StoragePermissionsProvider>()

class SavedStateSaverTypeToken : TypeReference<SavedStateSaver>()

class WebArchiveGetTypeToken : TypeReference<WebArchiveGet>()

class StringTypeToken : TypeReference<String>()

class ArchiveDownloadUseCaseTypeToken : TypeReference<ArchiveDownloadUseCase>()

/**
 * The type is the LocalizationOverlaySystem nested in GetArchiveDownloader, reached through the
 * ArchiveDownloader import alias.
 */
class LocalizationOverlaySystemTypeToken : TypeReference<ArchiveDownloader.LocalizationOverlaySystem>()

class FileRepositoryTypeToken : TypeReference<FileRepository>()

class StoreFlowsTypeToken : TypeReference<StoreFlows>()

class ReleaseSourcesTypeToken2 : TypeReference<ReleaseSources>()

class FileConverterTypeToken : TypeReference<FileConverter>()

class PlayerFragmentFactoriesTypeToken : TypeReference<PlayerFragmentFactories>()

class StoragePermissionsProviderTypeToken3 : TypeReference<StoragePermissionsProvider>()

class GalleryBitmapSaverTypeToken2 : TypeReference<GalleryBitmapSaver>()

class ArchiveViewModelTypeToken : TypeReference<ArchiveViewModel>()

class WebArchiveGetTypeToken2 : TypeReference<WebArchiveGet>()

class SavedStateSaverTypeToken2 : TypeReference<SavedStateSaver>()

/**
 * Any stands for java.lang.Object on the JVM, so this token carries the most general type.
 */
class ObjectTypeToken : TypeReference<Any>()

class PlayerFragmentFactoriesTypeToken2 : TypeReference<PlayerFragmentFactories>()

class StoragePermissionsProviderTypeToken4 : TypeReference<StoragePermissionsProvider>()

class GalleryBitmapSaverTypeToken3 : TypeReference<GalleryBitmapSaver>()

class ContentHolderFlowProviderTypeToken : TypeReference<ContentHolderFlowProvider>()

class WebArchiveGetTypeToken3 : TypeReference<WebArchiveGet>()

class SavedStateSaverTypeToken3 : TypeReference<SavedStateSaver>()

/**
 * This is the general ViewModel type that statefulViewModelOf binds each view model under, tagged
 * with the implementation's canonical name.
 */
class ViewModelTypeToken : TypeReference<ViewModel>()

class SavedStateMapTypeToken : TypeReference<SavedStateMap>()

/**
 * Carries the implementation class rather than ArchiveViewModel, matching the VMImpl and VM pair
 * that statefulViewModel takes.
 */
class ArchiveViewModelImplTypeToken : TypeReference<PlayerWebArchiveViewModelImpl>()

/**
 * ViewModelParams is the argument type of the view model factory bindings.
 */
class ParamsTypeToken : TypeReference<ViewModelParams>()

class ArchiveViewModelTypeToken2 : TypeReference<ArchiveViewModel>()

class ApplicationTypeToken : TypeReference<Application>()

/**
 * Despite its name, this token carries Application, the same type as ApplicationTypeToken.
 */
class ApplicationContextTypeToken : TypeReference<Application>()
