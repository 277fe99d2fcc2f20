/*
 * Lists activity journal entries with a time, a translated date, the activity name and its place,
 * and forwards a tapped entry's id, full tanggal, name and place to a listener. Each entry's
 * tanggal is split at spaces into a date part and a time part, which are shown in separate views.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalJurnalAktifitas;
import com.quateren.androidwali.widget.AppUtils;

import java.util.List;

public class JurnalAktifitasAdapter extends RecyclerView.Adapter<JurnalAktifitasAdapter.JurnalViewHolder> {

    private List<LocalJurnalAktifitas> jurnalList;

    /**
     * Called without a null check on every tap, so it must be set before the list can be tapped.
     */
    OnJurnalClickListener listener;


    public JurnalAktifitasAdapter(List<LocalJurnalAktifitas> jurnalList) {
        this.jurnalList = jurnalList;
    }

    public void setListener(OnJurnalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return jurnalList.size();
    }

    @Override
    public void onBindViewHolder(JurnalViewHolder holder, final int position) {

        // tanggal must hold at least one space: with none, waktu has a single element and waktu[1]
        // throws.
        String[] waktu = jurnalList.get(position).getTanggal().split(" ");
        // Keeps hours and minutes, e.g. an eight-character time hh:mm:ss becomes hh:mm; a time of
        // five or fewer characters is not set at all, so the view keeps its earlier text.
        if (waktu[1].length() > 5) {
            holder.jamView.setText(waktu[1].substring(0, 5));
        }
        // formatDateWithDay runs on the date part first; its result then goes through
        // translateMonthNames and last through translateDayNames.
        holder.tanggalView.setText(AppUtils.getInstance().translateDayNames(AppUtils.getInstance().translateMonthNames(AppUtils.getInstance().formatDateWithDay(waktu[0]))));
        holder.isiView.setText(jurnalList.get(position).getNama_kegiatan());
        holder.tempatView.setText(jurnalList.get(position).getTempat_kegiatan());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the unsplit tanggal, date and time together.
                listener.onJurnalClick(jurnalList.get(position).getId_jurnal(), jurnalList.get(position).getTanggal(), jurnalList.get(position).getNama_kegiatan(), jurnalList.get(position).getTempat_kegiatan());
            }
        });



    }

    @Override
    public JurnalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jurnal_aktifitas, parent, false);
        return new JurnalViewHolder(view);
    }

    public class JurnalViewHolder extends RecyclerView.ViewHolder {

        TextView tanggalView;
        TextView jamView;
        TextView isiView;
        TextView tempatView;

        public JurnalViewHolder(View view) {
            super(view);
            tanggalView = view.findViewById(R.id.item_ja_tgl);
            jamView = view.findViewById(R.id.item_ja_jam);
            isiView = view.findViewById(R.id.item_ja_isi);
            tempatView = view.findViewById(R.id.item_ja_tempat);
        }
    }

    public interface OnJurnalClickListener {

        void onJurnalClick(String id, String tanggal, String isi, String tempat);

    }
}
