package domain.repository

import app.flow3.DeviceClass
import app.flow3.ResourcesClass
import app.keyvalue.ObjectPreferenceEntry
import app.keyvalue.PreferenceEntry
import app.model.CacheStorageLocation
import app.model.LanguageCode
import data.usermodel.repository.InvertedBooleanFlow
import data.usermodel.repository.SourceFlowA
import data.usermodel.repository.SourceFlowB
import data.usermodel.repository.SourceFlowC
import data.usermodel.repository.UnityEnabledFlow
import data.usermodel.repository.UserAnalyticsOptOutFlow
import link.Link

/**
 * Each updateN call only captures its value; the store changes when the returned suspend function
 * is invoked, which returns a Boolean. entryN returns the preference entry itself, and flowN
 * returns a typed flow over the stored value.
 */
interface PreferencesRepository {
    fun update1(value: Boolean): suspend () -> Boolean
    fun entry2(): PreferenceEntry<*>
    fun update3(link: Link): suspend () -> Boolean
    fun update4(value: Boolean): suspend () -> Boolean
    fun update5(value: Boolean): suspend () -> Boolean
    /**
     * Takes Boolean?, so callers can pass null as well as true and false; update60 and update65
     * accept null the same way.
     */
    fun update6(value: Boolean?): suspend () -> Boolean
    fun entry7(): ObjectPreferenceEntry<*>
    fun update8(value: Boolean): suspend () -> Boolean
    fun update9(value: DeviceClass): suspend () -> Boolean
    fun update10(value: Boolean): suspend () -> Boolean
    fun entry11(): PreferenceEntry<*>
    fun update12(value: Boolean): suspend () -> Boolean
    fun entry13(): PreferenceEntry<*>
    fun update14(value: String): suspend () -> Boolean
    fun entry15(): PreferenceEntry<*>
    fun update16(value: Boolean): suspend () -> Boolean
    fun update17(value: Boolean): suspend () -> Boolean
    fun update18(value: Boolean): suspend () -> Boolean
    fun entry19(): PreferenceEntry<*>
    fun entry20(): PreferenceEntry<*>
    fun update21(value: ResourcesClass): suspend () -> Boolean
    /**
     * Returns an InvertedBooleanFlow instead of the entry, so readers get a derived flow rather
     * than the raw preference.
     */
    fun flow22(): InvertedBooleanFlow
    fun entry23(): PreferenceEntry<*>
    fun flow24(): SourceFlowA
    /**
     * Long, Int, String and enum-like values are taken as they are; this interface applies no
     * range check.
     */
    fun update25(value: Long): suspend () -> Boolean
    fun update26(value: CacheStorageLocation): suspend () -> Boolean
    fun update27(value: Boolean): suspend () -> Boolean
    fun entry28(): PreferenceEntry<*>
    fun update29(value: LanguageCode): suspend () -> Boolean
    fun flow30(): UnityEnabledFlow
    fun update31(value: Int): suspend () -> Boolean
    fun entry32(): PreferenceEntry<*>
    fun update33(value: Boolean): suspend () -> Boolean
    fun entry34(): PreferenceEntry<*>
    fun entry35(): PreferenceEntry<*>
    fun entry36(): ObjectPreferenceEntry<*>
    fun entry37(): PreferenceEntry<*>
    fun update38(value: Boolean): suspend () -> Boolean
    fun update39(value: Boolean): suspend () -> Boolean
    fun update40(value: Long): suspend () -> Boolean
    fun flow41(): UserAnalyticsOptOutFlow
    fun update42(value: Long): suspend () -> Boolean
    fun entry43(): PreferenceEntry<*>
    fun entry44(): PreferenceEntry<*>
    fun flow45(): SourceFlowB
    fun update46(value: Boolean): suspend () -> Boolean
    fun flow47(): SourceFlowC
    fun update48(value: Boolean): suspend () -> Boolean
    fun update49(value: Boolean): suspend () -> Boolean
    fun update50(value: Boolean): suspend () -> Boolean
    fun entry51(): PreferenceEntry<*>
    fun update52(value: Boolean): suspend () -> Boolean
    fun entry53(): ObjectPreferenceEntry<*>
    fun update54(value: Boolean): suspend () -> Boolean
    fun update55(value: LanguageCode): suspend () -> Boolean
    fun update56(value: Boolean): suspend () -> Boolean
    fun update57(value: Boolean): suspend () -> Boolean
    fun entry58(): PreferenceEntry<*>
    fun entry59(): PreferenceEntry<*>
    fun update60(value: Boolean?): suspend () -> Boolean
    fun entry61(): ObjectPreferenceEntry<*>
    fun entry62(): PreferenceEntry<*>
    fun entry63(): PreferenceEntry<*>
    fun entry64(): PreferenceEntry<*>
    fun update65(value: Boolean?): suspend () -> Boolean
    fun update66(value: Boolean): suspend () -> Boolean
}
