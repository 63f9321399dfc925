package com.dradavia.personifyevents.presentation

/**
 * The base of every view's props
 */
abstract class Props
