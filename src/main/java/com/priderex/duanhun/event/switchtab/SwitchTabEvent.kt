/*
 * Immutable value holding one integer tab position, compared and copied by value.
 */
package com.priderex.duanhun.event.switchtab

data class SwitchTabEvent(
        val position: Int
)
