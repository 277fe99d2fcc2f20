/*
 * Builds a settings list in which each LocalSetting's getTipe decides the row kind. Type 1 gives a
 * bold heading with no click handling, and type 2 gives a normal-weight clickable entry.
 * getItemViewType passes that type to RecyclerView, which hands it to onCreateViewHolder to choose
 * the holder class. That same type later lets onBindViewHolder cast the holder. Both kinds inflate
 * the same item_setting layout and differ only in text style and click handling.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalSetting;
import com.quateren.androidwali.widget.ItemLongClickListener;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; the getTipe of each entry must stay the same between creating and binding
     * its row, or the casts in onBindViewHolder fail.
     */
    List<LocalSetting> items;

    Context context;

    int selectedPosition;
    ItemLongClickListener listener;

    public SettingAdapter(List<LocalSetting> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 entries get ItemViewHolder, the only holder that receives a click listener.
        if (viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
            return new ItemViewHolder(view);
        }
        // Any type other than 2 gets a HeaderViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getTipe();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Re-reading the type through getItemViewType gives the same value used when the holder
        // was created, which is what makes the casts below match.
        int tipe = getItemViewType(position);
        // Types other than 1 and 2 get a HeaderViewHolder from onCreateViewHolder but no text or
        // style here, so their label keeps the layout default or a recycled row's text.
        if (tipe == 1){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            headerViewHolder.labelView.setText(items.get(position).getNama());
            headerViewHolder.labelView.setTextSize(15f);
            headerViewHolder.labelView.setTextColor(context.getResources().getColor(R.color.textPrimary));
            headerViewHolder.labelView.setTypeface(Typeface.DEFAULT_BOLD);

        } else if (tipe == 2){
            final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            itemViewHolder.labelView.setText(items.get(position).getNama());

            itemViewHolder.labelView.setTextSize(15f);
            itemViewHolder.labelView.setTextColor(context.getResources().getColor(R.color.textPrimary));
            itemViewHolder.labelView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // RecyclerView reuses holders only within the same view type, so a header holder never
            // inherits this listener from an earlier item row.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped; clicks are dropped while no listener is
                    // set or the holder has left the list.
                    selectedPosition = itemViewHolder.getAdapterPosition();
                    if (selectedPosition != RecyclerView.NO_POSITION && listener != null){
                        listener.onItemLongClick(selectedPosition, itemViewHolder.itemView);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemLongClickListener listener){
        this.listener = listener;
    }

    /**
     * Finds the same setting_label view as ItemViewHolder; the two classes differ only in type.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        TextView labelView;

        public HeaderViewHolder(View view){
            super(view);

            labelView = view.findViewById(R.id.setting_label);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView labelView;

        public ItemViewHolder(View view){
            super(view);

            labelView = view.findViewById(R.id.setting_label);
        }
    }
}
