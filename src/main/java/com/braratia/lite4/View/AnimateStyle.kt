/*
 * Lists three circle animation styles and turns integer codes into them.
 */
package com.braratia.lite4.View

enum class AnimateStyle {
    CIRCLE_STYLE,
    CIRCLE_STYLE_2,
    CIRCLE_STYLE_3;

    companion object {

        /**
         * Codes outside 0..2, such as 5, fall back to CIRCLE_STYLE rather than failing.
         */
        fun fromInt(value: Int): AnimateStyle {
            return when (value) {
                0 -> CIRCLE_STYLE
                1 -> CIRCLE_STYLE_2
                2 -> CIRCLE_STYLE_3
                else -> CIRCLE_STYLE
            }
        }
    }
}
