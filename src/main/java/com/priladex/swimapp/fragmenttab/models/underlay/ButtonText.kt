package com.priladex.swimapp.fragmenttab.models.underlay

import android.graphics.Typeface

/** Label of an underlay button: text, colour, size in pixels and typeface. */
class ButtonText(val text: String, val color: Int, val textSize: Float, val typeface: Typeface?)
