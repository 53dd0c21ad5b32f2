package teldadex

import app.crashreport.Config
import java.io.Serializable

/**
 * Loads services through [java.util.ServiceLoader], logging failures and returning only the enabled, successfully loaded ones.
 */
interface ServiceProvider : Serializable {

    /**
     * clazz is passed because S is erased at runtime and ServiceLoader needs the class.
     */
    fun <S : ServiceFilter> loadServices(config: Config, clazz: Class<S>): ArrayList<S>

}
