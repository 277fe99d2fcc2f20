/*
 * Lists recipients in three kinds of rows, chosen by each item's type: 1 is a header, 2 a class
 * (kelas) and 3 a student (siswa). Class and student rows carry a selection icon. A tap toggles
 * the item's isSelected flag both in the list and in its stored LocalListKepada record, and keeps
 * selectedIds in step. Toggling a class carries its flag down to its students. Toggling a student
 * recomputes in storage which classes have all their students selected, and the class rows then
 * copy those stored flags. Every toggle ends in notifyDataSetChanged, which redraws all icons and
 * refreshes the positions captured by the click handlers.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListKepada;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class KepadaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LocalListKepada> items;

    /**
     * Ids of the selected items, class and student ids together. The sync loops remove an id and
     * add it back only when the item ends up selected.
     */
    List<String> selectedIds = new ArrayList<>();

    public KepadaAdapter(Context context, List<LocalListKepada> userList) {
        this.items = userList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder's view type is used here; onCreateViewHolder chose it from the same item
        // type, so each cast below matches the holder class.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 1: // header
                KepadaHeaderHolder headerHolder = (KepadaHeaderHolder) holder;

                headerHolder.headerText.setText(items.get(position).getNama());

                break;
            case 2: // kelas

                final KepadaKelasHolder kelasHolder = (KepadaKelasHolder) holder;

                kelasHolder.kelasText.setText(items.get(position).getNama());

                // Picasso loads the local drawable that matches the current flag. 1 shows the
                // selected icon; any other value shows the unselected one.
                Picasso.get().load(
                        items.get(position).isSelected() == 1 ? R.drawable.ic_selected : R.drawable.ic_unselect
                ).into(kelasHolder.selectIcon);

                // The handler uses the position captured at bind time. The full rebind after every
                // toggle keeps that position current.
                kelasHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Toggle state comes from the item's own flag, so an item that starts out
                        // selected is deselected by the first tap.
                        if (items.get(position).isSelected() == 1) {

                            items.get(position).setSelected(0);

                            // The stored copy is looked up by id together with type 2, so only a
                            // class record is changed. A missing record is skipped.
                            LocalListKepada dbKelas = LocalListKepada.getByIdKepada(items.get(position).getIdKepada(), 2);

                            if (dbKelas != null) {
                                dbKelas.setSelected(0);
                                dbKelas.save();
                            }

                            selectedIds.remove(items.get(position).getIdKepada());

                            LocalListKepada.setSelectedSiswa(items.get(position).getNama(), 0);

                        } else {

                            selectedIds.add(items.get(position).getIdKepada());

                            items.get(position).setSelected(1);

                            LocalListKepada dbKelas = LocalListKepada.getByIdKepada(items.get(position).getIdKepada(), 2);

                            if (dbKelas != null) {
                                dbKelas.setSelected(1);
                                dbKelas.save();
                            }

                            LocalListKepada.setSelectedSiswa(items.get(position).getNama(), 1);
                        }

                        // The siswa items of this kelas follow it, as their stored records did.
                        for (LocalListKepada siswa : items) {
                            // Only type-3 items whose kelas text equals this class's name follow
                            // the new flag. Each such id is removed from selectedIds and added
                            // back only if the student is now selected.
                            if (siswa.getType() == 3 && items.get(position).getNama().equals(siswa.getKelas())) {
                                siswa.setSelected(items.get(position).isSelected());
                                selectedIds.remove(siswa.getIdKepada());
                                if (siswa.isSelected() == 1) selectedIds.add(siswa.getIdKepada());
                            }
                        }

                        notifyDataSetChanged();

                        // Writes one line to standard output for each stored student that
                        // findSiswadiKelas returns for this class name.
                        for (int k = 0; k < LocalListKepada.findSiswadiKelas(items.get(position).getNama()).size(); k++) {
                            System.out.println("??? siswa" + LocalListKepada.findSiswadiKelas(items.get(position).getNama()).get(k).getKelas());
                        }


                    }
                });

                break;
            case 3: // siswa

                final KepadaSiswaHolder siswaHolder = (KepadaSiswaHolder) holder;

                siswaHolder.nameText.setText(items.get(position).getNama());
                siswaHolder.classText.setText(items.get(position).getKelas());

                Picasso.get().load(
                        items.get(position).isSelected() == 1 ? R.drawable.ic_selected : R.drawable.ic_unselect
                ).into(siswaHolder.selectIcon);

                siswaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deselecting a student sets its flag and its stored record to 0 and drops
                        // its id from selectedIds.
                        if (items.get(position).isSelected() == 1) {

                            items.get(position).setSelected(0);

                            LocalListKepada dbSiswa = LocalListKepada.getByIdKepada(items.get(position).getIdKepada(), 3);

                            if (dbSiswa != null) {
                                dbSiswa.setSelected(0);
                                dbSiswa.save();
                            }

                            selectedIds.remove(items.get(position).getIdKepada());

                            // a kelas is no longer fully selected once one of its siswa is removed
                            for (int k = 0; k < LocalListKepada.findKelas().size(); k++) {
                                // A stored class is cleared only if it has at least one student
                                // and fewer of them are selected than its total. For example, 3
                                // students with 2 selected gives 3 > 2, so the class is set to 0.
                                // Classes with no students are left as they are.
                                if (LocalListKepada.findKelasAllCount(LocalListKepada.findKelas().get(k).getNama()) > 0) {
                                    if (LocalListKepada.findKelasAllCount(LocalListKepada.findKelas().get(k).getNama()) > LocalListKepada.findKelasAllSelectedCount(LocalListKepada.findKelas().get(k).getNama())) {
                                        LocalListKepada dbh = LocalListKepada.findByNama(LocalListKepada.findKelas().get(k).getNama());
                                        if (dbh != null) {
                                            dbh.setSelected(0);
                                            dbh.save();
                                        }
                                    }
                                }
                            }

                        } else {
                            selectedIds.add(items.get(position).getIdKepada());

                            items.get(position).setSelected(1);


                            LocalListKepada dbSiswa = LocalListKepada.getByIdKepada(items.get(position).getIdKepada(), 3);

                            if (dbSiswa != null) {
                                dbSiswa.setSelected(1);
                                dbSiswa.save();
                            }

                            // a kelas becomes selected once all of its siswa are selected
                            for (int k = 0; k < LocalListKepada.findKelas().size(); k++) {
                                // Equal counts mark the stored class as selected. For example, 3
                                // students with 3 selected gives 3 == 3. A class with no students
                                // also compares 0 == 0, so it is set to 1 here.
                                if (LocalListKepada.findKelasAllCount(LocalListKepada.findKelas().get(k).getNama()) == LocalListKepada.findKelasAllSelectedCount(LocalListKepada.findKelas().get(k).getNama())) {
                                    LocalListKepada dbh = LocalListKepada.findByNama(LocalListKepada.findKelas().get(k).getNama());
                                    if (dbh != null) {
                                        dbh.setSelected(1);
                                        dbh.save();
                                    }
                                }
                            }

                        }

                        // The kelas items take the flags just recomputed in storage.
                        for (LocalListKepada kelas : items) {
                            // Only type-2 items are looked up, by name. Items with no stored match
                            // keep their current flag and their selectedIds entry.
                            LocalListKepada dbh = kelas.getType() == 2 ? LocalListKepada.findByNama(kelas.getNama()) : null;
                            if (dbh != null) {
                                kelas.setSelected(dbh.isSelected());
                                selectedIds.remove(kelas.getIdKepada());
                                if (dbh.isSelected() == 1) selectedIds.add(kelas.getIdKepada());
                            }
                        }

                        // A full rebind lets the kelas rows show those flags.
                        notifyDataSetChanged();

                    }
                });

                break;
            default:
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 2 and 3 get their own layouts. Every other type, including 1, gets the header
        // layout, but onBindViewHolder fills it only for type 1.
        switch (viewType) {
            case 2: // kelas

                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kepada_kelas, parent, false);

                return new KepadaKelasHolder(v);

            case 3: // siswa

                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kepada_siswa, parent, false);

                return new KepadaSiswaHolder(v1);

            default:    // header

                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kepada_header, parent, false);

                return new KepadaHeaderHolder(v2);

        }

    }

    public class KepadaHeaderHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        public KepadaHeaderHolder(View v) {
            super(v);

            headerText = v.findViewById(R.id.item_kepada_header);

        }

    }

    public class KepadaKelasHolder extends RecyclerView.ViewHolder {

        TextView kelasText;
        ImageView selectIcon;

        public KepadaKelasHolder(View v) {
            super(v);

            kelasText = v.findViewById(R.id.item_kepada_kelas_kelas);
            selectIcon = v.findViewById(R.id.item_kepada_kelas_selec);

        }

    }

    public class KepadaSiswaHolder extends RecyclerView.ViewHolder {

        TextView nameText, classText;
        ImageView selectIcon;

        public KepadaSiswaHolder(View v) {
            super(v);

            nameText = v.findViewById(R.id.item_kepada_siswa_nama);
            classText = v.findViewById(R.id.item_kepada_siswa_kelas);
            selectIcon = v.findViewById(R.id.item_kepada_siswa_selec);

        }

    }

}
