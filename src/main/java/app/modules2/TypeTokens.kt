/*
 * Type tokens whose generic supertype typeToken(...superType) reads back.
 * LazyPresentationDefinition uses the ViewModel token and the review implementation token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.modules2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference
import talmeno.review.TalmeNoInAppReviewViewModelImpl
import app.state.SavedStateMap

class ViewModelTypeToken : TypeReference<ViewModel>()

class SavedStateMapTypeToken : TypeReference<SavedStateMap>()

class ReviewViewModelTypeToken : TypeReference<TalmeNoInAppReviewViewModelImpl>()
