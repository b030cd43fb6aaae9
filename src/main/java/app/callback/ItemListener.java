/*
 * Listener over ClusterItem subtypes for single add, bulk set, update, clear, and a removal check.
 */
package app.callback;

import app.cluster.ClusterItem;

import java.util.ArrayList;

public interface ItemListener<T extends ClusterItem> {
  void onItemAdded(T item);
  void onItemsSet(ArrayList<T> items);
  boolean shouldRemove(T item);
  void onItemUpdated(T item);
  void onClear();
}
