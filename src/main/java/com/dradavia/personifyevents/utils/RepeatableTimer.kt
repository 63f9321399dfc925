package com.dradavia.personifyevents.utils

import com.dradavia.personifyevents.utils.redux.Logger
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

// Runs a block every `delay` ms on its own background thread until stopped
class RepeatableTimer {

    private var timer: Timer? = null

    fun start(block: () -> Unit, delay: Long) {
        stop()
        timer = fixedRateTimer(daemon = true, initialDelay = delay, period = delay) {
            // A failed run (e.g. offline) must not end the timer
            try {
                block()
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
