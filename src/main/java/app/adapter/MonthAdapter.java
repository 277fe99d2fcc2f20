package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ListBulan;
import com.quateren.androidwali.widget.ItemClickListener;

import java.util.List;

/**
 * Shows twelve month tabs in school-year order, July through June, with one selected month marked
 * by an indicator.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {

    /**
     * Both name arrays start at July; index 0 is July and index 6 is January.
     */
    String[] monthNamesEn = {"Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "Jan", "Feb", "Mar", "Apr", "May", "Jun" };
    String[] monthNamesId = {"Jul", "Agu", "Sep", "Okt", "Nov", "Des", "Jan", "Feb", "Mar", "Apr", "Mei", "Jun" };

    Context context;

    int selectedIndex;
    int previousIndex;

    List<ListBulan> months;

    ItemClickListener listener;

    public MonthAdapter(Context context, List<ListBulan> months) {

        this.context = context;
        this.months = months;
        // the month marked from the start, bound or not, is the one the first click clears
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).isSelected()) {
                previousIndex = i;
            }
        }

    }

    public void setOnMonthSelectedListener (ItemClickListener listener) {

        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        // The count always comes from the fixed 12 names, so months must hold at least 12 entries
        // or binding goes out of range.
        return monthNamesEn.length;
    }

    /**
     * Moves the selected flag from old to selected, keeps selected as the next click's previous
     * index and redraws every row; if both are the same, nothing happens.
     */
    public void selectMonth(int selected, int old) {

        if (old!=selected) {

            months.get(old).setSelected(false);
            months.get(selected).setSelected(true);
            previousIndex = selected;

            notifyDataSetChanged();

        }

    }

    @Override
    public void onBindViewHolder(final MonthViewHolder h, final int pos) {

            h.monthText.setText(monthNamesId[pos]);

            if (months.get(pos).isSelected()) {

                h.indicatorView.setVisibility(View.VISIBLE);
                h.monthText.setTextColor(context.getResources().getColor(R.color.white));
                // Binding a selected row records it too; a click clears the previous index.
                selectedIndex = pos;
                previousIndex = pos;

            } else {

                h.indicatorView.setVisibility(View.INVISIBLE);
                h.monthText.setTextColor(context.getResources().getColor(R.color.textPrimary));

            }

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Calls selectMonth with the month marked before, which clears the old month
                    // before marking this one.
                    selectedIndex = pos;
                    selectMonth(selectedIndex, previousIndex);

                    if (listener!=null) {

                        listener.onItemClick(selectedIndex, h.itemView);

                    }

                }
            });

    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bulan, parent, false);
        MonthViewHolder holder = new MonthViewHolder(v);
        return holder;

    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {

        TextView monthText;
        View indicatorView;

        public MonthViewHolder (View v) {
            super(v);
            monthText = v.findViewById(R.id.bulan_bulan);
            indicatorView = v.findViewById(R.id.bulan_view);
        }

    }

}
