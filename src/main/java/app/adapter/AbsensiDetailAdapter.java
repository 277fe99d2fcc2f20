/*
 * Binds a list of LocalAbsesnsiHari day records into attendance rows that show a photo, a name, a
 * status caption and an action button. onBindViewHolder reads each record's nama, foto and
 * presensi. Whether presensi is "belum" decides the button's label and background. The button is
 * wired to the listener set through setListener. A click carries the holder's current adapter
 * position, so the caller looks the record up in the same list it passed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalAbsesnsiHari;
import com.quateren.androidwali.widget.CircledImageView;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AbsensiDetailAdapter extends RecyclerView.Adapter<AbsensiDetailAdapter.DetailViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so a caller
     * that changes the list must notify the adapter.
     */
    private List<LocalAbsesnsiHari> records;
    Context context;

    /**
     * Shared by all rows and rewritten on each click, so it only ever holds the most recently
     * clicked position.
     */
    private int selectedPosition;
    /**
     * Stays null until setListener is called; clicks before then are dropped by the null check in
     * the click handler.
     */
    private ItemLongClickListener listener;

    public AbsensiDetailAdapter(Context context, List<LocalAbsesnsiHari> records) {
        this.context = context;
        this.records = records;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        CircledImageView photoView;

        TextView nameView;
        TextView statusView;
        Button actionButton;

        public DetailViewHolder(View view){
            super(view);

            photoView = view.findViewById(R.id.item_detail_absen_foto);

            nameView = view.findViewById(R.id.item_detail_absen_nama);
            statusView = view.findViewById(R.id.item_detail_absne_keterangan);
            actionButton = view.findViewById(R.id.item_detail_absen_absen_manual);
        }
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_absensi_detail, parent, false);

        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, final int position) {
        holder.nameView.setText(records.get(position).nama);

        // Null and empty foto both take the placeholder branch; a URL that fails to load also ends
        // on img_pp through error().
        if (records.get(position).foto != null && !records.get(position).foto.equals("")){
            // resize with onlyScaleDown shrinks pictures larger than 500 by 500 and leaves smaller
            // ones at their own size.
            Picasso.get().load(records.get(position).foto)
                    .resize(500,500)
                    .error(R.drawable.img_pp)
                    .onlyScaleDown()
                    .into(holder.photoView);
        } else {
            // Loading the placeholder here, instead of skipping the call, replaces whatever
            // picture a recycled holder showed for an earlier row.
            Picasso.get().load(R.drawable.img_pp).resize(500, 500).onlyScaleDown().into(holder.photoView);
        }

        // presensi must be non-null because equalsIgnoreCase is called on it; the match ignores
        // case, so "BELUM" also counts as not yet recorded.
        if (records.get(position).presensi.equalsIgnoreCase("belum")){

            holder.statusView.setText("Belum Absen");
            holder.actionButton.setText("Absen");
            holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.border_button_6_radius_primary));
        } else {
            // Each recorded status maps to a fixed caption; "telat" shows the same "Masuk Sekolah"
            // text as "masuk", so the two look alike on screen.
            if (records.get(position).presensi.equalsIgnoreCase("masuk")){
                holder.statusView.setText("Masuk Sekolah");
            } else if (records.get(position).presensi.equalsIgnoreCase("sakit")){
                holder.statusView.setText("Siswa Sedang Sakit");
            } else if (records.get(position).presensi.equalsIgnoreCase("izin")){
                holder.statusView.setText("Siswa Sedang Izin");
            } else if (records.get(position).presensi.equalsIgnoreCase("telat")){
                holder.statusView.setText("Masuk Sekolah");
            } else if (records.get(position).presensi.equalsIgnoreCase("Tanpa Keterangan")){
                holder.statusView.setText("Tanpa Keterangan");
            } else {
                // an unrecognised status is shown as it came
                holder.statusView.setText(records.get(position).presensi);
            }
            // Every status other than "belum", recognised or not, gets the grey Edit Absen button.
            holder.actionButton.setText("Edit Absen");
            holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.border_button_6_radius_grey));
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, because rows
                // can move after binding; NO_POSITION means the holder is no longer tied to a row.
                selectedPosition = holder.getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION && listener != null){
                    // Only the position and the action button reach the listener, not the record
                    // itself.
                    listener.onItemLongClick(selectedPosition, holder.actionButton);
                }
            }
        });
    }

    public void setListener(ItemLongClickListener listener){ this.listener = listener; }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
