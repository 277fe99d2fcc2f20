/*
 * Shows a read-only grade table, with one row per student. Each row holds the name, nis, uts, uas
 * and final value, all copied straight from the LocalNilai item at that position. Rows have no
 * click handling. The list is used as given, so changes to it appear only after a notify call on
 * this adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalNilai;

import java.util.List;

public class NilaiAdapter extends RecyclerView.Adapter<NilaiAdapter.NilaiHolder> {

    private Context context;
    private List<LocalNilai> items;

    public NilaiAdapter(Context context, List<LocalNilai> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NilaiHolder holder, final int position) {

        holder.namaText.setText(items.get(position).getNama());
        holder.nisText.setText(items.get(position).getNis());
        // Scores are set as text exactly as the getters return them, with no formatting.
        holder.utsText.setText(items.get(position).getUts());
        holder.uasText.setText(items.get(position).getUas());
        holder.raporText.setText(items.get(position).getNilaiAkhir());

    }

    @Override
    public NilaiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's context.
        View v = LayoutInflater.from(context).inflate(R.layout.item_nilai, parent, false);
        return new NilaiHolder(v);
    }

    public class NilaiHolder extends RecyclerView.ViewHolder {

        TextView namaText, nisText, utsText, uasText, raporText;

        public NilaiHolder(View itemView) {
            super(itemView);

            namaText = itemView.findViewById(R.id.item_nilai_nama);
            nisText = itemView.findViewById(R.id.item_nilai_nis);
            utsText = itemView.findViewById(R.id.item_nilai_uts);
            uasText = itemView.findViewById(R.id.item_nilai_uas);
            raporText = itemView.findViewById(R.id.item_nilai_rapor);

        }
    }

}
