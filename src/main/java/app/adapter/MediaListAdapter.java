/*
 * Lists media entries as cards. Each card shows the category, publish status, title, subject,
 * class and creation date; for assignments it also shows how many students have uploaded out of
 * the total. onCreateViewHolder stores the parent's context, which onBindViewHolder later uses for
 * the status drawables and colours. Taps on the card and on its student button reach the
 * MediaListListener as the actions "detail" and "siswa". The bound position is passed as both the
 * position argument and the id argument.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.MediaListBantu;

import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.MediaListHolder> {

    List<MediaListBantu> items;
    Context context;
    /**
     * Must be set through setListener before any row is tapped, because both click handlers call
     * it directly.
     */
    MediaListListener listener;

    public MediaListAdapter(List<MediaListBantu> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MediaListHolder holder, final int position) {

        // Only the category "tugas" shows the upload counter. Other categories hide it as
        // INVISIBLE, so the card keeps its layout size.
        if (items.get(position).getKategori().equals("tugas")) {
            holder.siswaInText.setVisibility(View.VISIBLE);
            holder.siswaCountText.setVisibility(View.VISIBLE);
            holder.siswaImage.setVisibility(View.VISIBLE);
            holder.siswaSlashText.setVisibility(View.VISIBLE);
        } else {
            holder.siswaInText.setVisibility(View.INVISIBLE);
            holder.siswaCountText.setVisibility(View.INVISIBLE);
            holder.siswaImage.setVisibility(View.INVISIBLE);
            holder.siswaSlashText.setVisibility(View.INVISIBLE);
        }

        holder.tipeText.setText(items.get(position).getKategori().toUpperCase());

        // A statusPublish of "1" shows "Aktif" on the green box. Any other value shows "Belum
        // Aktif".
        if (items.get(position).getStatusPublish().equals("1")) {
            holder.statusText.setText("Aktif");
            holder.statusText.setBackground(context.getResources().getDrawable(R.drawable.box_aktif));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.hijau));
        } else {
            holder.statusText.setText("Belum Aktif");
            holder.statusText.setBackground(context.getResources().getDrawable(R.drawable.box_belum_aktif));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.textPrimary));

        }
        // Padding is applied after the background because setting a background drawable can
        // replace the view's padding with the drawable's own.
        holder.statusText.setPadding(10, 2, 10, 2);
        holder.judulText.setText(items.get(position).getJudul());
        holder.matpelText.setText(items.get(position).getNamaMapel());
        holder.siswaInText.setText(items.get(position).getSiswaUpload());
        holder.siswaCountText.setText(items.get(position).getTotalSiswa());
        holder.dateText.setText("Dibuat : " + items.get(position).getTanggal());
        holder.kelasText.setText("Kelas " + items.get(position).getNamaKelas());

        holder.siswaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is sent for both arguments. It stays correct
                // only while the list is rebound after every change.
                listener.onItemAction("siswa", position, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction("detail", position, position);
            }
        });

    }

    @Override
    public MediaListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which runs only after a holder has been created, so context
        // is set before its first use.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false);
        return new MediaListHolder(v);
    }

    public void setListener(MediaListListener listener) {
        this.listener = listener;
    }

    public class MediaListHolder extends RecyclerView.ViewHolder {

        TextView tipeText, judulText, matpelText, siswaInText, siswaSlashText, siswaCountText, dateText, statusText, kelasText;
        ImageView siswaImage;
        Button siswaButton;

        public MediaListHolder(View itemView) {
            super(itemView);

            tipeText = itemView.findViewById(R.id.imdl_tipe);
            statusText = itemView.findViewById(R.id.imdl_status_aktif);
            judulText = itemView.findViewById(R.id.imdl_judul);
            matpelText = itemView.findViewById(R.id.imdl_matpel);
            siswaInText = itemView.findViewById(R.id.imdl_jumlah_siswa_in);
            siswaSlashText = itemView.findViewById(R.id.imdl_jumlah_siswa_slash);
            siswaCountText = itemView.findViewById(R.id.imdl_jumlah_siswa);
            dateText = itemView.findViewById(R.id.imdl_tgl);
            kelasText = itemView.findViewById(R.id.imdl_kelas);
            siswaImage = itemView.findViewById(R.id.imdl_im_siswa);
            siswaButton = itemView.findViewById(R.id.imdl_dsiswa);

        }
    }

    /**
     * Receives an action name with a position. In this adapter, position and id always carry the
     * same value.
     */
    public interface MediaListListener {
        void onItemAction(String action, int position, int id);
    }

}
