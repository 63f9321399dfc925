package com.dradavia.personifyevents.utils.redux

/**
 * Names the part of a [State] that changed
 */
interface IStateKey
