/*
 * Base list adapter that inflates a row once, stores the holder from createViewHolder in the
 * view's tag, and on every getView puts the current item into that holder and calls
 * bindViewHolder. Subclasses supply only those two methods, while counts and ids come from the
 * item list.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    public LayoutInflater inflater;
    public List<T> items;
    public int layoutId;

    public ViewHolderAdapter(Context context, int layoutId, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getCount returns 0 instead of dereferencing null.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final T getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null) {
            // Inflated with no parent; the holder is created only here for new rows and is reused
            // through the tag when the view is recycled.
            convertView = inflater.inflate(layoutId, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }

        holder.item = getItem(position);
        bindViewHolder(holder);

        return convertView;
    }

    public abstract ViewHolder<T> createViewHolder(View itemView);

    public abstract void bindViewHolder(ViewHolder<T> holder);


    public static class ViewHolder<T> {

        public T item;
    }
}
