/*
 * Lists LocalSiswa students, each row showing the student name, the guardian name namaWali, and
 * that name's first letter in a randomly coloured circle. A click reports the student's idSiswa,
 * parsed as an int, to the listener set through setListener. It then stores the guardian name in
 * Prefs under AppKeys.parentNameKey.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalSiswa;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;
import java.util.Random;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

    /**
     * Stored by reference; getItemCount and the click handler read this same list.
     */
    List<LocalSiswa> students;

    int selectedPosition;
    ItemLongClickListener listener;

    public StudentAdapter(Context context, List<LocalSiswa> students) {
        this.students = students;
    }

    @NonNull
    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_siswa, parent, false);

        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StudentViewHolder holder, final int position) {
        // A null or empty namaWali falls back to the letter W and the text Wali; otherwise the
        // first character is upper-cased, so a name starting with 'a' shows 'A'.
        if (students.get(position).namaWali != null && students.get(position).namaWali.length() > 0) {
            String initial = students.get(position).namaWali.substring(0, 1).toUpperCase();
            holder.initialView.setText(initial);
            holder.parentNameView.setText(students.get(position).namaWali);
        } else {
            holder.initialView.setText("W");
            holder.parentNameView.setText("Wali");
        }

        // A new Random on every bind picks a fresh colour each time, so the same student can
        // change colour when scrolled away and back; alpha 255 keeps the circle opaque.
        Random random = new Random();
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        holder.initialView.setBackground(AppUtils.createCircleDrawable(color));

        holder.studentNameView.setText(students.get(position).nama);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION && listener != null){
                    // idSiswa must be a decimal integer string, since Integer.parseInt throws
                    // NumberFormatException otherwise; the listener receives that id in place of a
                    // row position.
                    listener.onItemLongClick(Integer.parseInt(students.get(selectedPosition).idSiswa), holder.itemView);
                    // remember the guardian name of the chosen student
                    Prefs.putString(AppKeys.parentNameKey, students.get(position).namaWali);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    public void setListener(ItemLongClickListener listener){ this.listener = listener; }

    public class StudentViewHolder extends RecyclerView.ViewHolder{
        TextView studentNameView;
        TextView parentNameView;
        TextView initialView;

        public StudentViewHolder(View view){
            super(view);

            initialView = view.findViewById(R.id.item_siswa_inisial);
            parentNameView = view.findViewById(R.id.item_siswa_nama_orangtua);
            studentNameView = view.findViewById(R.id.item_siswa_nama_siswa);
        }
    }
}
