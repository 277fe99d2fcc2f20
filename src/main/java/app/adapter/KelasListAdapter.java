/*
 * Lists classes by name with a marker on each entry whose selected field is "pilih", and forwards
 * a plain tap on a row to an ItemLongClickListener with the row's current adapter position and
 * view. The listener is optional; taps are ignored until setListener is called.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.widget.ItemLongClickListener;

import java.util.List;

public class KelasListAdapter extends RecyclerView.Adapter<KelasListAdapter.KelasSelectViewHolder> {

    private Context context;
    private List<LocalListKelas> kelasList;
    /**
     * Holds the last tapped position; it is passed to the listener and not read otherwise here.
     */
    int selectedPosition;

    ItemLongClickListener itemLongClickListener;

    public KelasListAdapter(Context context, List<LocalListKelas> kelasList) {
        this.context = context;
        this.kelasList = kelasList;
    }

    @Override
    public int getItemCount() {
        return kelasList.size();
    }

    @Override
    public void onBindViewHolder(KelasSelectViewHolder holder, final int position) {

        holder.namaView.setText(kelasList.get(position).getNama());
        // getSelected must not be null; any value other than "pilih" hides the marker.
        holder.selectedView.setVisibility(kelasList.get(position).getSelected().equals("pilih") ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Takes the position at tap time, so it stays correct after rows move without a
                // rebind.
                selectedPosition = holder.getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(selectedPosition, holder.itemView);
                    }
                }
            }
        });
    }

    @Override
    public KelasSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_kelas_2, parent, false);
        return new KelasSelectViewHolder(view);
    }

    public void setListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public class KelasSelectViewHolder extends RecyclerView.ViewHolder {

        TextView namaView;
        ImageView selectedView;

        public KelasSelectViewHolder(View view) {
            super(view);
            namaView = view.findViewById(R.id.item_kelas2_nama);
            selectedView = view.findViewById(R.id.item_kelas2_selected);
        }
    }


}
