package com.dradavia.personifyevents.utils.redux

/**
 * An action that the [Store] hands to every reducer and side effect
 */
interface IAction
