/*
 * Lists ModelBantuSiswaMedia entries. Each row shows the name, whether a task file was sent,
 * whether it was downloaded, and a score. The context is taken from the parent in
 * onCreateViewHolder, which RecyclerView runs before any bind, so binding can read resources from
 * it. Row clicks pass the position to an OnItemClickListener set with setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelBantuSiswaMedia;

import java.util.List;

public class SiswaMediaAdapter extends RecyclerView.Adapter<SiswaMediaAdapter.MediaViewHolder> {

    List<ModelBantuSiswaMedia> items;
    Context context;

    public SiswaMediaAdapter(List<ModelBantuSiswaMedia> items) {
        this.items = items;


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder h, final int pos) {

        h.titleView.setText(items.get(pos).getNama());

        // Counts as sent only when the file value is non-null and non-empty; null and "" both mean
        // not sent.
        if (items.get(pos).getFileTugas()!=null && !items.get(pos).getFileTugas().equals("")) {

            h.statusKirimView.setText("Telah Mengirim");
            h.statusKirimView.setTextColor(context.getResources().getColor(R.color.hijau));
            h.statusKirimView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sudah_kirim,0,0,0);

        } else {

            h.statusKirimView.setText("Belum Mengirim");
            h.statusKirimView.setTextColor(context.getResources().getColor(R.color.textsecondary));
            h.statusKirimView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_belum_kirim,0,0,0);

        }

        // Only "0" means not downloaded; any other value counts as downloaded. equals is called on
        // the value itself, so it must not be null.
        if (items.get(pos).getStatusKirimGuru().equals("0")) {

            h.statusDownloadView.setText("Belum Download");
            h.statusDownloadView.setBackground(context.getResources().getDrawable(R.drawable.box_belum_aktif));
            h.statusDownloadView.setTextColor(context.getResources().getColor(R.color.textPrimary));

        } else {

            h.statusDownloadView.setText("Sudah Download");
            h.statusDownloadView.setBackground(context.getResources().getDrawable(R.drawable.box_aktif));
            h.statusDownloadView.setTextColor(context.getResources().getColor(R.color.hijau));

        }

        // Set after setBackground, because a new background can replace the view's padding with
        // the drawable's own.
        h.statusDownloadView.setPadding(10,2,10,2);

        // A null score shows "-", while an empty string is shown as is and leaves the cell blank.
        if (items.get(pos).getNilaiMedia()==null) {
            h.nilaiView.setText("-");
        } else {
            h.nilaiView.setText(items.get(pos).getNilaiMedia());
        }

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time. setOnItemClickListener must be called
                // before rows are clicked.
                listener.onItemClick(pos);
            }
        });

    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stored here for onBindViewHolder, since the constructor takes no context.
        context = parent.getContext();

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_siswa_media, parent, false);
        MediaViewHolder holder = new MediaViewHolder(v);
        return holder;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, nilaiView, statusDownloadView, statusKirimView;

        public MediaViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.ism_judul);
            nilaiView = itemView.findViewById(R.id.ism_nilai);
            statusDownloadView = itemView.findViewById(R.id.ism_status_download);
            statusKirimView = itemView.findViewById(R.id.ism_status_kirim_text);


        }
    }


    OnItemClickListener listener;


    public interface OnItemClickListener {

        public void onItemClick(int pos);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;

    }

}
