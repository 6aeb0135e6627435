package com.evvilio.popups.utils

/**
 * One row of an action sheet: the name shown, an optional icon resource and a selection flag.
 */
data class SheetItem(val showName: String?, val sheetIcon: Int? = null, var isSelected: Boolean = false)
