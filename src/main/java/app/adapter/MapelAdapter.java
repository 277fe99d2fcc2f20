/*
 * Lists subjects; each row shows the subject name beside a strip filled with a random opaque
 * colour from createRoundedDrawable. A tap passes the row's current adapter position and its view
 * to the ItemLongClickListener set through setSelectionListener. The listener receives a position
 * rather than a subject id, so it must index into the same list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalMatpel;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;

import java.util.List;
import java.util.Random;

public class MapelAdapter extends RecyclerView.Adapter<MapelAdapter.MapelHolder> {
    Context context;
    List<LocalMatpel> items;
    ItemLongClickListener selectionListener;
    int selectedPosition;

    public MapelAdapter(Context context, List<LocalMatpel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MapelHolder holder, final int position) {
        // The colour is drawn again on every bind, so it changes when a row scrolls back into view
        // or the list is refreshed.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.colorView.setBackground(AppUtils.createRoundedDrawable(color, 0));
        holder.mapelText.setText(items.get(position).getMapel());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at tap time instead of using the bound one, so a row that
                // has moved reports where it is now. Taps that yield NO_POSITION are dropped.
                selectedPosition = holder.getAdapterPosition();

                if (selectedPosition != RecyclerView.NO_POSITION) {
                    if (selectionListener != null)
                        selectionListener.onItemLongClick(selectedPosition, holder.itemView);
                }


            }
        });

    }

    @Override
    public MapelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's context.
        View v = LayoutInflater.from(context).inflate(R.layout.item_mapel, parent, false);
        return new MapelHolder(v);
    }

    public void setSelectionListener(ItemLongClickListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public class MapelHolder extends RecyclerView.ViewHolder {
        TextView mapelText;
        View colorView;

        public MapelHolder(View itemView) {
            super(itemView);
            mapelText = itemView.findViewById(R.id.item_mapel_mapel);
            colorView = itemView.findViewById(R.id.item_mapel_color);
        }
    }
}
