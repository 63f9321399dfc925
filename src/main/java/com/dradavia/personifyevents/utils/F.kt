package com.dradavia.personifyevents.utils

import org.kodein.di.DKodein
import org.kodein.di.generic.instance

/**
 * The service locator, set up by the Application
 */
object F {
    var serviceLocator: DKodein? = null

    inline fun <reified T : Any> get(tag: Any? = null): T = serviceLocator!!.instance(tag)
}
