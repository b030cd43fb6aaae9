package com.priladex.swimapp.fragmenttab.listener

import app.callback.ViewBinder

/** Click on a list row's view with the row's item; usable wherever a ViewBinder is expected. */
fun interface OnItemClickListener : ViewBinder
