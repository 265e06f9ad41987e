package fr.valnodor.aoc2.ui.basket.promocode

import android.widget.ViewFlipper

// The flipper's displayed child index matches the StateChild ordinal.
var ViewFlipper?.state: StateChild
    get() = StateChild.values()[this?.displayedChild ?: 0]
    set(value) {
        // A null flipper is ignored, and the child is only reassigned when it actually changes.
        if (this != null && displayedChild != value.ordinal) {
            displayedChild = value.ordinal
        }
    }
