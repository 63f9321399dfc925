package com.dradavia.personifyevents.database.eventData.interfaces

/**
 * Типы интерфейсов.
 *
 * @property stringValue - строковое представление в таблице.
 */
enum class InterfaceType(val stringValue : String) {
    /**
     * Undefined тип для случаев, когда название в таблице не совпало ни с одним типом.
     */
    Undefined("Undefined"),
    /**
     * Rows are matched on stringValue exactly. Renaming a constant keeps lookups working, but
     * changing its string sends those rows to Undefined.
     */
    Banner("Banner"),
    DefaultInterface("Default"),
    Welcome("Welcome"),
    Splash("Splash"),
    Resume_background("Resume-Background"),
    Sign_in_background("SignIn-Background"),
    Start_background("Start-Background"),
    Masthead("Masthead")
}
