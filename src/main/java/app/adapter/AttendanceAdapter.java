/*
 * Shows one card per LocalPresensiMingguan day with the translated day name, the day and month,
 * and the masuk, sakit and izin counts. Binding splits tanggal on '-' to build the date text. It
 * also compares the whole tanggal with today's date in dd-MM-yyyy form to show or hide the today
 * card. addItems appends to the list given to the constructor and redraws every row. Row clicks go
 * to the listener set via setListener, with the current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalPresensiMingguan;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemLongClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.WeeklyAttendanceViewHolder> {

    /**
     * The constructor keeps the caller's list object itself, so addItems grows that same list.
     */
    List<LocalPresensiMingguan> records;

    int selectedPosition;
    ItemLongClickListener listener;

    /**
     * Rewritten with the current date on each bind and only read within that bind.
     */
    String today;

    public AttendanceAdapter(Context context, List<LocalPresensiMingguan> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public WeeklyAttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_absensi, parent, false);

        return new WeeklyAttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WeeklyAttendanceViewHolder holder, final int position) {
        holder.dayView.setText(AppUtils.getInstance().translateDayNames(records.get(position).hari));

        // tanggal must be day-month-year joined by '-': part 0 is shown as the day and part 1 is
        // the month number given to translateMonthNumbers; fewer than two parts throws
        // ArrayIndexOutOfBoundsException.
        String[] dateParts = records.get(position).tanggal.split("-");
        holder.dateView.setText(dateParts[0]+" "+AppUtils.getInstance().translateMonthNumbers(dateParts[1]));

        holder.izinLabel.setText("Izin");
        holder.sakitLabel.setText("Sakit");
        holder.masukLabel.setText("Masuk");

        holder.sakitView.setText(String.valueOf(records.get(position).sakit));
        holder.masukView.setText(String.valueOf(records.get(position).masuk));
        holder.izinView.setText(String.valueOf(records.get(position).izin));

        // A new formatter per bind uses the device's default locale and time zone, so "today"
        // follows the device clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        today = dateFormat.format(new Date());

        System.out.println("??? tanggal"+today+" hari"+records.get(position).tanggal);

        // This is a string comparison, so tanggal must use the same zero-padded dd-MM-yyyy form; a
        // day or month written without its leading zero never matches and the card stays hidden.
        if (records.get(position).tanggal.equalsIgnoreCase(today)) holder.todayCard.setVisibility(View.VISIBLE);
        else holder.todayCard.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is taken when tapped; clicks are dropped while no listener is set
                // or the holder has left the list.
                selectedPosition = holder.getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION && listener != null){
                    listener.onItemLongClick(selectedPosition, holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void addItems(List<LocalPresensiMingguan> records){
        // addAll on the shared list followed by notifyDataSetChanged rebinds every visible row,
        // not only the appended ones; an empty argument just triggers the redraw.
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void setListener(ItemLongClickListener listener){
        this.listener = listener;
    }

    public class WeeklyAttendanceViewHolder extends RecyclerView.ViewHolder{

        CardView todayCard;

        TextView dayView;
        TextView dateView;

        TextView masukLabel;
        TextView masukView;

        TextView sakitLabel;
        TextView sakitView;

        TextView izinLabel;
        TextView izinView;

        public WeeklyAttendanceViewHolder(View view){
            super(view);

            todayCard = view.findViewById(R.id.item_absen_hari_ini);

            dayView = view.findViewById(R.id.item_absen_hari);
            dateView = view.findViewById(R.id.item_absen_tanggal);

            masukLabel = view.findViewById(R.id.item_absen_text_masuk);
            masukView = view.findViewById(R.id.item_absen_masuk);

            sakitLabel = view.findViewById(R.id.item_absen_text_sakit);
            sakitView = view.findViewById(R.id.item_absen_sakit);

            izinLabel = view.findViewById(R.id.item_absen_text_izin);
            izinView = view.findViewById(R.id.item_absen_izin);
        }
    }
}
