/*
 * Shows feature tiles, each styled by its tipe string with an icon, a card color and a label, and
 * reports taps as that tipe to a listener. The role given to the constructor fixes the view type
 * for every row: "wali_kelas" picks the item_fitur layout and FiturViewHolder, and any other role
 * picks item_fitur_guru and FiturGuruViewHolder. getItemViewType, onCreateViewHolder and the casts
 * in onBindViewHolder must keep this 0/1 pairing, or the casts fail. The listener is optional and
 * can be set at any time; until it is, taps do nothing.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalFitur;
import com.quateren.androidwali.widget.TextClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FiturAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show, kept as the reference given; changes to this list appear only after the caller
     * notifies the adapter.
     */
    private List<LocalFitur> fiturList;
    private TextClickListener fiturListener;
    /**
     * Written by each tap with the holder's current adapter position; it only gates the listener
     * call and is not read anywhere else here.
     */
    private int selectedPosition;
    /**
     * Compared with "wali_kelas" on every getItemViewType call, so it must not be null.
     */
    private String role;

    /**
     * Used only to look up card colors from resources.
     */
    Context context;


    public void setFiturListener(TextClickListener fiturListener) {
        this.fiturListener = fiturListener;
    }

    public FiturAdapter(Context context, List<LocalFitur> fiturList, String role) {
        this.context = context;
        this.fiturList = fiturList;
        this.role = role;
    }

    @Override
    public int getItemCount() {
        return fiturList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (role.equals("wali_kelas")) {
            return 0;
        } else {
            return 1;
        }
    }

    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Recomputes the type instead of asking the holder; this still matches the holder class
        // because the type never varies by position.
        int itemViewtype = getItemViewType(position);
        switch (itemViewtype) {
            case 0:
                FiturViewHolder fiturHolder = (FiturViewHolder) holder;
                // Default label from the item's judul; only the "presensi" case below replaces it,
                // with the fixed text "Data Presensi".
                fiturHolder.title.setText(fiturList.get(position).getJudul());

                // Picks icon and card color by tipe; "jurnal_mengajar" and "jurnal_aktivitas"
                // share the journal style. A tipe not listed gets no icon or color here, so the
                // tile keeps whatever its reused view last showed, and a null tipe throws in the
                // string switch.
                switch (fiturList.get(position).getTipe()) {
                    case "presensi":
                        Picasso.get().load(R.drawable.ic_data_presensi).into(fiturHolder.icon);
                        fiturHolder.title.setText("Data Presensi");
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_presensi));
                        break;
                    case "pesan":
                        Picasso.get().load(R.drawable.ic_pesan).into(fiturHolder.icon);
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_sekolah));
                        break;
                    case "presensi_mapel":
                        Picasso.get().load(R.drawable.ic_presensi_matpel).into(fiturHolder.icon);
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_presensi_mapel));
                        break;
                    case "jurnal_mengajar":
                    case "jurnal_aktivitas":
                        Picasso.get().load(R.drawable.ic_jurnal).into(fiturHolder.icon);
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_jurnal));
                        break;
                    case "presensi_lokasi":
                        Picasso.get().load(R.drawable.ic_presensi_lokasi).into(fiturHolder.icon);
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_presensi_lokasi));
                        break;
                    case "pengumuman":
                        Picasso.get().load(R.drawable.ic_notification).into(fiturHolder.icon);
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_pengumuman));
                        break;
                    case "rapor":
                        Picasso.get().load(R.drawable.ic_rapot).into(fiturHolder.icon);
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_raport));
                        break;
                    case "pembayaran":
                        Picasso.get().load(R.drawable.ic_pembayaran).into(fiturHolder.icon);
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_pembayaran));
                        break;
                    case "media_pembelajaran":
                        Picasso.get().load(R.drawable.ic_media).into(fiturHolder.icon);
                        fiturHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.warna_media));
                        break;
                }

                // A new listener is attached on every bind, replacing the one left from the view's
                // previous row.
                fiturHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectedPosition = fiturHolder.getAdapterPosition();

                        // NO_POSITION means the row was removed or the data is mid-refresh; the
                        // tap is dropped then.
                        if (selectedPosition != RecyclerView.NO_POSITION) {
                            if (fiturListener != null) {

                                // Sends the tipe at the position captured when this row was bound,
                                // not at selectedPosition.
                                fiturListener.onTextClick(fiturList.get(position).getTipe(), fiturHolder.itemView);
                            }
                        }

                    }
                });


                break;
            case 1:
                FiturGuruViewHolder guruHolder = (FiturGuruViewHolder) holder;
                // This layout sets its label here instead of from judul; tipes not listed, such as
                // "pesan" or "pengumuman", set neither label, tint nor icon.
                switch (fiturList.get(position).getTipe()) {
                    case "presensi_lokasi":
                        // Tints the card's background through a color state list, where the other
                        // layout uses setCardBackgroundColor.
                        guruHolder.card.setBackgroundTintList(context.getResources().getColorStateList(R.color.warna_presensi_lokasi));
                        guruHolder.name.setText("Presensi");
                        Picasso.get().load(R.drawable.ic_presensi_lokasi).into(guruHolder.icon);
                        break;
                    case "rapor":
                        guruHolder.name.setText("Rapor");
                        guruHolder.card.setBackgroundTintList(context.getResources().getColorStateList(R.color.warna_raport));
                        Picasso.get().load(R.drawable.ic_rapot).into(guruHolder.icon);
                        break;
                    case "presensi_mapel":
                        guruHolder.card.setBackgroundTintList(context.getResources().getColorStateList(R.color.warna_presensi_mapel));
                        guruHolder.name.setText("Presensi");
                        Picasso.get().load(R.drawable.ic_presensi_matpel).into(guruHolder.icon);
                        break;
                    case "jurnal_mengajar":
                        guruHolder.card.setBackgroundTintList(context.getResources().getColorStateList(R.color.warna_jurnal));
                        guruHolder.name.setText("Presensi");
                        Picasso.get().load(R.drawable.ic_jurnal).into(guruHolder.icon);
                        break;
                    case "media_pembelajaran":
                        guruHolder.card.setBackgroundTintList(context.getResources().getColorStateList(R.color.warna_media));
                        guruHolder.name.setText("Media Pembelajaran");
                        Picasso.get().load(R.drawable.ic_media).into(guruHolder.icon);
                        break;
                }

                guruHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectedPosition = guruHolder.getAdapterPosition();

                        if (selectedPosition != RecyclerView.NO_POSITION) {
                            if (fiturListener != null) {

                                // Same rule as the other type: the tipe comes from the bound
                                // position, and nothing happens while no listener is set.
                                fiturListener.onTextClick(fiturList.get(position).getTipe(), guruHolder.itemView);
                            }
                        }

                    }
                });


                break;
        }






    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Any type other than 1 gets the wali layout, so type 0 pairs with the FiturViewHolder
        // cast in onBindViewHolder.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fitur, parent, false);
            return new FiturViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fitur_guru, parent, false);
            return new FiturGuruViewHolder(view);

        }
    }

    /**
     * Holder for the "wali_kelas" tile; its three views are looked up once here so each bind
     * reuses them.
     */
    class FiturViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        CardView card;

        private FiturViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_fitur_icon);
            title = view.findViewById(R.id.item_fitur_judul);
            card = view.findViewById(R.id.item_fitur_card);
        }
    }

    /**
     * Holder for the other roles' tile, whose label view is name rather than title.
     */
    class FiturGuruViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        CardView card;
        TextView name;

        private FiturGuruViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_fitur_guru_icon);
            card = view.findViewById(R.id.item_fitur_guru_card);
            name = view.findViewById(R.id.item_fitur_guru_nama);
        }
    }


}
