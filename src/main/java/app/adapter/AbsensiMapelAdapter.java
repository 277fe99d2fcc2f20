/*
 * Renders LocalAbsensiMapel subject attendance entries in the same row layout as the
 * day-attendance list: photo, name, status caption and action button. Status values are matched
 * without regard to case. "belum" gives an Absen button, and five known values give a caption plus
 * an Edit Absen button. The flag known keeps any other value from touching the button. A click
 * reports the entry's tanggal and its current adapter position to the OnAbsenClickListener
 * registered via setListener.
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
import com.quateren.androidwali.model.local.LocalAbsensiMapel;
import com.quateren.androidwali.widget.CircledImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AbsensiMapelAdapter extends RecyclerView.Adapter<AbsensiMapelAdapter.MapelViewHolder> {

    /**
     * Stored by reference; getItemCount and the click handler both index into this same list.
     */
    List<LocalAbsensiMapel> items;

    Context context;

    private int selectedPosition;

    /**
     * Null until setListener runs; the click handler ignores clicks while it is null.
     */
    private OnAbsenClickListener listener;

    public AbsensiMapelAdapter(List<LocalAbsensiMapel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public MapelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_absensi_detail, parent, false);

        return new MapelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MapelViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getNama());

        // Null and empty getFoto both take the placeholder branch; a URL that fails to load falls
        // back to img_pp through error().
        if (items.get(position).getFoto() != null && !items.get(position).getFoto().equals("")){
            Picasso.get().load(items.get(position).getFoto())
                    .resize(500,500)
                    .error(R.drawable.img_pp)
                    .onlyScaleDown()
                    .into(holder.photoView);
        } else {
            // Setting the placeholder explicitly overwrites the picture a recycled holder showed
            // for another entry.
            Picasso.get().load(R.drawable.img_pp).resize(500, 500).onlyScaleDown().into(holder.photoView);
        }

        // getStatus must not return null, since equalsIgnoreCase is called on its result.
        if (items.get(position).getStatus().equalsIgnoreCase("belum")){

            holder.statusView.setText("Belum Absen");
            holder.actionButton.setText("Absen");
            holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.border_button_6_radius_primary));
        } else {
            // Starts true and is cleared only by the final else, so it records whether one of the
            // five statuses matched.
            boolean known = true;
            if (items.get(position).getStatus().equalsIgnoreCase("masuk")){
                holder.statusView.setText("Masuk Sekolah");
            } else if (items.get(position).getStatus().equalsIgnoreCase("sakit")){
                holder.statusView.setText("Siswa Sedang Sakit");
            } else if (items.get(position).getStatus().equalsIgnoreCase("izin")){
                holder.statusView.setText("Siswa Sedang Izin");
            } else if (items.get(position).getStatus().equalsIgnoreCase("telat")){
                // "telat" shares the "Masuk Sekolah" caption with "masuk", while "alpha" is shown
                // as Tanpa Keterangan.
                holder.statusView.setText("Masuk Sekolah");
            } else if (items.get(position).getStatus().equalsIgnoreCase("alpha")){
                holder.statusView.setText("Tanpa Keterangan");
            } else {
                // statusView is not set on this path either, so it keeps what the holder last
                // showed.
                known = false;
            }
            // an unrecognised status leaves the button as it was
            if (known) {
                holder.actionButton.setText("Edit Absen");
                holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.border_button_6_radius_grey));
            }
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading getAdapterPosition at click time keeps the lookup right after rows move;
                // NO_POSITION means the holder has left the list.
                selectedPosition = holder.getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION && listener != null){
                    // tanggal is read from items at click time, so it reflects the list contents
                    // at that moment, not at bind time.
                    listener.onAbsenClick(items.get(selectedPosition).getTanggal(), selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnAbsenClickListener listener) {

        this.listener = listener;
    }

    /**
     * Callback for the action button, receiving the entry's date string and its adapter position.
     */
    public interface OnAbsenClickListener{

        void onAbsenClick(String tanggal, int position);
    }

    public class MapelViewHolder extends RecyclerView.ViewHolder{

        CircledImageView photoView;

        TextView nameView;
        TextView statusView;
        Button actionButton;

        public MapelViewHolder(View view){
            super(view);

            // The holder caches the four row views once, so each bind reuses them without further
            // lookups.
            photoView = view.findViewById(R.id.item_detail_absen_foto);

            nameView = view.findViewById(R.id.item_detail_absen_nama);
            statusView = view.findViewById(R.id.item_detail_absne_keterangan);
            actionButton = view.findViewById(R.id.item_detail_absen_absen_manual);
        }
    }
}
