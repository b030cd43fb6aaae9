/*
 * Declares an empty interface with no methods; implementing it adds only a type.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

public interface SelectionMarker {
}
