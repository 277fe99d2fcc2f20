/*
 * Shows classes as a row of selectable labels and keeps the chosen class in Prefs under idKelas
 * and kelas. A row is highlighted, with its indicator visible and white text, when its idkelas
 * matches the stored idKelas. While idKelas still reads "0" (the default), a row is also
 * highlighted when its terpilih flag is "ok". A tap moves the ok flag with updateSelection, stores
 * the class and notifies the StringSelectListener with the key "kelas".
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalKelasKelas;
import com.quateren.androidwali.widget.StringSelectListener;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class KelasCircleAdapter extends RecyclerView.Adapter<KelasCircleAdapter.KelasCircleHolder> {

    Context context;
    List<LocalKelasKelas> items;
    StringSelectListener selectionCallback;
    int selectedPosition;
    int previousPosition;

    public KelasCircleAdapter(Context context, List<LocalKelasKelas> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public KelasCircleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kelas_circle, parent, false);
        return new KelasCircleHolder(v);
    }

    public void setSelectionCallback(StringSelectListener selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final KelasCircleHolder holder, final int position) {

        // Binding a highlighted row records its position as both selectedPosition and
        // previousPosition. updateSelection uses this to know which item to clear on the next tap.
        if ((items.get(position).getTerpilih().equals("ok") && Prefs.getString("idKelas", "0").equals("0")) || items.get(position).getIdkelas().equals(Prefs.getString("idKelas", "0"))) {
            holder.kelasIndicator.setVisibility(View.VISIBLE);
            holder.kelasText.setTextColor(context.getResources().getColor(R.color.white));
            selectedPosition = position;
            previousPosition = position;

        } else {
            holder.kelasIndicator.setVisibility(View.INVISIBLE);
            holder.kelasText.setTextColor(context.getResources().getColor(R.color.textPrimary));
        }

        holder.kelasText.setText(items.get(position).getKelas());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound. It stays current because
                // each selection change rebinds every row.
                selectedPosition = position;
                updateSelection(selectedPosition, previousPosition);

                // Prefs are written only when a callback is set. Once a class id is stored, the
                // highlight follows that id, so a tap without a callback moves the terpilih flag
                // but not the highlight.
                if (selectionCallback != null) {
                    Prefs.putString("idKelas", items.get(position).getIdkelas());
                    Prefs.putString("kelas", items.get(position).getKelas());

                    selectionCallback.onStringSelected("kelas");
                }
            }
        });

    }

    private void updateSelection(int currentPosition, int previousPosition) {

        // Tapping the row that is already selected changes no flags and skips the full rebind.
        if (previousPosition != currentPosition) {
            items.get(previousPosition).setTerpilih("no");
            items.get(currentPosition).setTerpilih("ok");

            notifyDataSetChanged();
        }

    }

    public class KelasCircleHolder extends RecyclerView.ViewHolder {

        TextView kelasText;
        View kelasIndicator;

        public KelasCircleHolder(View itemView) {
            super(itemView);
            kelasText = itemView.findViewById(R.id.bulan_bulan);
            kelasIndicator = itemView.findViewById(R.id.bulan_view);
        }
    }

}
