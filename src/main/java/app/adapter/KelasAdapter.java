/*
 * Shows a class picker that collapses to one row and expands to the full list. While collapsed,
 * getItemCount reports one row, so only entry 0 is bound; while expanded, every entry is shown and
 * the one whose selected field is "pilih" carries the chooser icon. A tap on the collapsed row
 * expands it, and a tap while expanded reports that row's idKelas to the listener. The expanded
 * flag is the state shared by the count, the binding and the click handler.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListKelas;
import com.quateren.androidwali.widget.StringSelectListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class KelasAdapter extends RecyclerView.Adapter<KelasAdapter.KelasViewHolder> {

    List<LocalListKelas> kelasList;
    StringSelectListener listener;
    int selectedPosition;
    /**
     * Starts false, so the list first appears collapsed.
     */
    boolean expanded;

    public KelasAdapter(List<LocalListKelas> kelasList, StringSelectListener listener) {
        this.kelasList = kelasList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The collapsed count is 1 even for an empty list, in which case binding position 0
        // throws; the list must hold at least one entry.
        return expanded ? kelasList.size() : 1;
    }


    @Override
    public void onBindViewHolder(final KelasViewHolder holder, final int position) {

        holder.kelasView.setText(kelasList.get(position).getNama());

        if (expanded) {
            // getSelected must not be null; entries other than "pilih" still show their name and
            // line but no button.
            if (kelasList.get(position).getSelected().equals("pilih")) {
                holder.chooserButton.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.ic_uncollapse).into(holder.chooserButton);
            } else {
                holder.chooserButton.setVisibility(View.GONE);
            }
            holder.kelasView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            // Only entry 0 is drawn while collapsed; if it is not "pilih", all its views are
            // hidden and the single row shows nothing.
            if (kelasList.get(position).getSelected().equals("pilih")) {
                Picasso.get().load(R.drawable.ic_drop_down_class).into(holder.chooserButton);
                holder.chooserButton.setVisibility(View.VISIBLE);
                holder.kelasView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
                holder.kelasView.setVisibility(View.GONE);
                holder.chooserButton.setVisibility(View.GONE);
            }

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedPosition = holder.getAdapterPosition();

                if (selectedPosition != RecyclerView.NO_POSITION) {
                    // With no listener a tap neither expands nor reports.
                    if (listener != null) {
                        if (expanded) {
                            // Reports the entry at the position captured when this row was bound.
                            listener.onStringSelected(kelasList.get(position).getIdKelas());
                            // The flag is set without notifying, so the rows drawn stay expanded
                            // until the adapter is next refreshed.
                            expanded = false;
                        } else {
                            expanded = true;
                            // Needed so the count grows from 1 to the list size and every row
                            // redraws in expanded mode.
                            notifyDataSetChanged();
                        }

                    }
                }

            }
        });

    }

    @Override
    public KelasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kelas, parent, false);
        return new KelasViewHolder(view);
    }

    public class KelasViewHolder extends RecyclerView.ViewHolder {

        TextView kelasView;
        ImageButton chooserButton;
        View lineView;

        public KelasViewHolder(View view) {
            super(view);
            kelasView = view.findViewById(R.id.item_kelas_kelas);
            chooserButton = view.findViewById(R.id.item_kelas_choser);
            lineView = view.findViewById(R.id.item_kelas_line);


        }
    }
}
