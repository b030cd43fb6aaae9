/*
 * A Serializable box around one nullable value of any type, null until set.
 */
package com.priladex.swimapp.fragmenttab.models.response

import java.io.Serializable

/** Wraps a loaded value so a screen can keep it in its argument Bundle. */
class ObjectResponse<T> : Serializable {
    var data: T? = null
}
