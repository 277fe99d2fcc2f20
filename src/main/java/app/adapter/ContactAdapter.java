/*
 * Binds message threads into contact rows. onCreateViewHolder inflates item_contact, and
 * ContactHolder looks up its six text views once; onBindViewHolder then fills them from the item
 * at that position. Each row shows the first letter of namaWali on a circle of random colour, an
 * unread badge, the student name (nama), a message preview (pesan) and a day-and-month label taken
 * from waktu. A tap reports the item's idSiswa to the listener set through setSelectionListener
 * and stores namaWali in Prefs.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListPesan;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;
import java.util.Random;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    List<LocalListPesan> items;
    ItemLongClickListener selectionListener;
    /**
     * Last tapped adapter position; only the click handler writes it.
     */
    int selectedPosition;

    public ContactAdapter(Context context, List<LocalListPesan> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, final int position) {

        String pName = items.get(position).namaWali;

        // A null or empty name falls back to the letter W and the label Wali, so substring(0, 1)
        // never runs on an empty string.
        if (pName != null && !pName.equals("") && pName.length() > 0) {
            holder.initialsText.setText(pName.substring(0, 1).toUpperCase());
            holder.parentNameText.setText(pName);
        } else {
            holder.initialsText.setText("W");
            holder.parentNameText.setText("Wali");
        }

        // A new Random is made on every bind, so the circle colour changes whenever a row is
        // rebound or recycled. Alpha stays at 255.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.initialsText.setBackground(AppUtils.createCircleDrawable(color));

        // unread must hold a decimal integer, or parseInt throws. The badge shows the raw string,
        // not the parsed number.
        if (Integer.parseInt(items.get(position).unread) > 0) {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(items.get(position).unread);
        } else {
            holder.unreadText.setVisibility(View.GONE);
        }

        holder.studentNameText.setText(items.get(position).nama);
        holder.previewText.setText(items.get(position).pesan);

        // day and month of the date part of waktu
        String dateObj[] = items.get(position).waktu.split(" ");

        // waktu is split into a date part and a time part at the space. Splitting the date part of
        // a year-month-day value at the dashes gives year, month and day. Index 2 is therefore the
        // day, and index 1 is the month number passed to translateMonthNumbers.
        dateObj = dateObj[0].split("-");

        holder.dateText.setText(dateObj[2]+" "+ AppUtils.getInstance().translateMonthNumbers(dateObj[1]));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read when the tap happens because the row may have moved since
                // it was bound. NO_POSITION means the row is being removed, so the tap is ignored.
                selectedPosition = holder.getAdapterPosition();

                if (selectedPosition != RecyclerView.NO_POSITION) {

                    if (selectionListener != null) {

                        selectionListener.onItemLongClick(Integer.parseInt(items.get(selectedPosition).idSiswa), holder.itemView);

                        Prefs.putString(AppKeys.parentNameKey, items.get(position).namaWali);

                    }

                }

            }
        });

    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactHolder(v);
    }

    public void setSelectionListener(ItemLongClickListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public class ContactHolder extends RecyclerView.ViewHolder {

        TextView initialsText, unreadText, parentNameText, studentNameText, previewText, dateText;

        public ContactHolder(View itemView) {
            super(itemView);
            initialsText = itemView.findViewById(R.id.item_contact_inisial);
            unreadText = itemView.findViewById(R.id.item_contact_notif);
            parentNameText = itemView.findViewById(R.id.item_contact_nama_orangtua);
            studentNameText = itemView.findViewById(R.id.item_contact_nama_siswa);
            previewText = itemView.findViewById(R.id.item_contact_prev_chat);
            dateText = itemView.findViewById(R.id.item_contact_tanggal);

        }
    }

}
