/*
 * Lists one day's lessons with subject, class, hour, a student count and a filled or not-filled
 * badge, and on tap hands the whole row to a listener as strings. Binding decides the badge from
 * materi and metode; the click handler first flattens the row's photo list into foto1 and foto2,
 * then calls the listener. Taps are ignored until setListener is called.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalJadwal;

import java.util.List;

public class JadwalAdapter extends RecyclerView.Adapter<JadwalAdapter.JadwalViewHolder> {

    List<LocalJadwal> jadwalList;
    OnJadwalActionListener listener;
    /**
     * Overwritten with the parent's context each time a holder is created, so resources looked up
     * in onBindViewHolder come from that context.
     */
    Context context;
    /**
     * The photos of the row last clicked; each click empties both before taking its row's photos.
     */
    String foto1 = "";
    String foto2 = "";


    public JadwalAdapter(Context context, List<LocalJadwal> jadwalList) {
        this.context = context;
        this.jadwalList = jadwalList;
    }

    @Override
    public int getItemCount() {
        return jadwalList.size();
    }

    @Override
    public void onBindViewHolder(JadwalViewHolder holder, final int position) {


        // A null entry binds nothing and attaches no click listener, so its reused view keeps the
        // previous row's texts and listener.
        if (jadwalList.get(position) != null) {
            holder.mapelView.setText(jadwalList.get(position).getMapel());
            holder.kelasView.setText(jadwalList.get(position).getKelas());
            holder.jamView.setText(jadwalList.get(position).getJam_pembelajaran());

            // Counts as not filled when both fields are null or both are empty, else as filled.
            if ((jadwalList.get(position).getMetode() == null && jadwalList.get(position).getMateri() == null) || ("".equals(jadwalList.get(position).getMateri()) && "".equals(jadwalList.get(position).getMetode()))) {
                // Not filled: the count shown is the class total, e.g. total_siswa "30" shows "30
                // Siswa".
                holder.statusView.setText("Belum diisi");
                holder.siswaView.setText(jadwalList.get(position).getTotal_siswa() + " Siswa");
                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.box_belum_diisi));


            } else {
                // Filled: the count shown is the students present instead of the total.
                holder.siswaView.setText(jadwalList.get(position).getSiswa_hadir() + " Siswa");
                holder.statusView.setText("Sudah diisi");
                holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.box_sudah_diisi));
            }
            // Set after the background because setting a background drawable can replace the
            // view's padding with the drawable's own; the values are pixels.
            holder.statusView.setPadding(10, 2, 10, 2);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        foto1 = "";
                        foto2 = "";
                        // A null or empty photo list leaves both fields as empty strings.
                        if (jadwalList.get(position).getFoto() != null) {
                            if (jadwalList.get(position).getFoto().size() > 0) {
                                System.out.println("xxx titik" + position);

                                // Exactly two photos fill both fields; any other non-zero count,
                                // three or more included, passes only the first, e.g. a list of
                                // one gives foto1 its entry and foto2 "".
                                if (jadwalList.get(position).getFoto().size() == 2) {
                                    foto1 = jadwalList.get(position).getFoto().get(0);
                                    foto2 = jadwalList.get(position).getFoto().get(1);

                                } else {
                                    foto1 = jadwalList.get(position).getFoto().get(0);

                                }


                            }
                        }
                        // Arguments follow the interface order; siswa_hadir and total_siswa go out
                        // as the raw strings, not the "Siswa" display text.
                        listener.onJadwalAction(jadwalList.get(position).getId_mapel(), jadwalList.get(position).getTanggal(), jadwalList.get(position).getMateri(), jadwalList.get(position).getMetode(), jadwalList.get(position).getCatatan(), jadwalList.get(position).getMapel(), jadwalList.get(position).getGuru(), jadwalList.get(position).getSiswa_hadir(), jadwalList.get(position).getTotal_siswa(), foto1, foto2);
                    }

                }
            });
        }


    }

    @Override
    public JadwalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jadwal2, parent, false);
        return new JadwalViewHolder(view);
    }

    public class JadwalViewHolder extends RecyclerView.ViewHolder {

        TextView mapelView;
        TextView kelasView;
        TextView jamView;
        TextView siswaView;
        TextView statusView;

        public JadwalViewHolder(View view) {
            super(view);
            mapelView = view.findViewById(R.id._item_jadwal_matpel);
            kelasView = view.findViewById(R.id.item_jadwal_kelas);
            jamView = view.findViewById(R.id.item_jadwal_jam);
            siswaView = view.findViewById(R.id.item_jadwal_siswa);
            statusView = view.findViewById(R.id.item_jadwal_status);
        }
    }

    public void setListener(OnJadwalActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives one tapped row as eleven strings: id_mapel, tanggal, materi, metode, catatan,
     * mapel, guru, students present, total students, then the two photos.
     */
    public interface OnJadwalActionListener {

        void onJadwalAction(String idMapel, String tanggal, String materi, String metode, String catatan, String mapel, String guru, String siswaHadir, String totalSiswa, String foto1, String foto2);
    }

}
