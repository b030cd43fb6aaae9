package com.priladex.swimapp.fragmenttab.base.listadapter;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ValueCallback;

/**
 * Base RecyclerView adapter that keeps a ValueCallback data source for subclasses, requires
 * getItem to map positions to items, and declares ChangeListener for change, insert and move
 * notices.
 */
public abstract class ListAdapterBase<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
   protected ValueCallback<T> dataSource;

   protected ListAdapterBase(ValueCallback<T> dataSource) {
      this.dataSource = dataSource;
   }

   public abstract T getItem(int position);

   public interface ChangeListener {
      void onChanged();

      void onInserted(int position);

      void onMoved(int fromPosition, int toPosition);
   }
}
