/*
 * Shows journal days as cells and reports which one is picked. Each item carries an "ok"/"no"
 * selected string. markSelected rewrites it, and onBindViewHolder reads it to choose the cell
 * look, with today getting its own look when not selected. Clicks and selectByDate both hand the
 * day's position, month id, week id and date to an OnPresenceSelectedListener. A click does not
 * change any flag itself; marking and redrawing are left to whoever calls markSelected.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalHariJurnal;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.OnPresenceSelectedListener;

import java.util.List;

public class DayJurnalAdapter extends RecyclerView.Adapter<DayJurnalAdapter.DayViewHolder> {

    int selectedPosition;
    Context context;
    List<LocalHariJurnal> days;

    OnPresenceSelectedListener listener;

    public DayJurnalAdapter(Context context, List<LocalHariJurnal> items) {

        this.context = context;
        this.days = items;

    }

    public void setListener(OnPresenceSelectedListener listener) {

        this.listener = listener;

    }

    /**
     * Finds the first day whose date string equals tanggal exactly and reports it to the listener
     * the same way a click does. With no match, nothing is called. setListener must be called
     * before this.
     */
    public void selectByDate(String tanggal) {

        for (int i = 0; i<days.size(); i++) {

            if (days.get(i).getTanggal().equals(tanggal)) {

                listener.onPresenceSelected(i, days.get(i).getIdBulan(), days.get(i).getIdMinggu(), days.get(i).getTanggal());
                break;

            }

        }

    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Sets "ok" on pos and "no" on every other day, so at most one day is selected. A pos outside
     * the list just sets all days to "no". Nothing is redrawn here; the adapter has to be notified
     * afterwards.
     */
    public void markSelected(int pos) {

        try {

            for (int i = 0; i<days.size(); i++) {

                if (i!=pos) {

                    days.get(i).setSelected("no");

                } else {

                    days.get(pos).setSelected("ok");

                }

            }

        } catch (IndexOutOfBoundsException i) {}

    }

    @Override
    public void onBindViewHolder(final DayViewHolder h, int pos) {

        // The date is split on dashes and the third part is shown, so a year-month-day string
        // shows only its day. A date with fewer than three parts throws.
        h.tanggalView.setText(days.get(pos).getTanggal().split("-")[2]);
        h.hariView.setText(days.get(pos).getHari());

        // The day number stays white except in the plain case (not selected, not today), which
        // switches it to the dark colour below.
        int textColor = R.color.white;

        // Selection wins over today: a selected day uses the selected box even when it is today.
        if (days.get(pos).isSelected().equals("ok")) {

            h.frameView.setBackgroundResource(R.drawable.box_jurnal_selected);
            h.hariView.setTextColor(context.getResources().getColor(R.color.white));

        } else {

            if (!AppUtils.getInstance().isToday(days.get(pos).getTanggal())) {

                h.frameView.setBackgroundResource(R.drawable.box_jurnla_nonactive);
                h.hariView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                textColor = R.color.colorPrimaryDark;

            } else {

                h.frameView.setBackgroundResource(R.drawable.box_jurnal_hariini);
                h.hariView.setTextColor(context.getResources().getColor(R.color.white));

            }

        }

        h.tanggalView.setTextColor(context.getResources().getColor(textColor));

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time so that later inserts or removals don't
                // report an old index. NO_POSITION clicks are dropped.
                selectedPosition = h.getAdapterPosition();

                if (listener!=null) {

                    if (selectedPosition!=RecyclerView.NO_POSITION) {

                        listener.onPresenceSelected(selectedPosition, days.get(selectedPosition).getIdBulan(), days.get(selectedPosition).getIdMinggu(), days.get(selectedPosition).getTanggal());

                    }

                }

            }
        });

    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hari_jurnal, parent, false);
        DayViewHolder holder = new DayViewHolder(v);
        return holder;

    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        TextView hariView, tanggalView;
        ConstraintLayout frameView;

        public DayViewHolder(View v) {
            super(v);

            hariView = v.findViewById(R.id.hari);
            tanggalView = v.findViewById(R.id.tanggal);
            frameView = v.findViewById(R.id.frame);

        }

    }

}
