package com.priladex.swimapp.fragmenttab.listener

import app.callback.ValueCallback

/** Receives one list item; usable wherever a ValueCallback of the same item is expected. */
fun interface ItemCallback<T> : ValueCallback<T>
