/*
 * Shows class/subject pairs as toggle chips. Each item holds a "1"/"0" selected string. A click
 * flips it through toggleSelection, tells the OnSelectionListener "add" or "remove" along with the
 * item's id and subject name, and then redraws that one row. The context comes from the parent in
 * onCreateViewHolder, before any bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelPilihMapel;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    List<ModelPilihMapel> items;
    Context context;

    OnSelectionListener listener;

    public SubjectAdapter(List<ModelPilihMapel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final SubjectViewHolder h, final int pos) {

        // The label is the class name and subject name joined by a slash.
        h.mapelView.setText(items.get(pos).getNamaKelas() + "/" + items.get(pos).getNamaMapel());

        // Only "1" counts as selected; any other value, such as "0" or empty, draws the unselected
        // box.
        if (items.get(pos).getSelected().equals("1")) {

            h.mapelView.setBackground(context.getResources().getDrawable(R.drawable.box_selected_hari));

        } else {

            h.mapelView.setBackground(context.getResources().getDrawable(R.drawable.box_unselected_hari));

        }

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, so repeated clicks alternate between add and
                // remove.
                toggleSelection(pos, items.get(pos).getSelected());
            }
        });

    }

    /**
     * The order differs by action. On remove the flag is cleared before the listener runs, and on
     * add the listener runs before the flag becomes "1", so a listener reading the item sees "0"
     * in both cases. setOnSelectionListener must be called before any click.
     */
    private void toggleSelection(int pos, String selectedOld) {

        if (selectedOld.equals("1")) {

            items.get(pos).setSelected("0");
            listener.onSelectionChanged(items.get(pos).getIdSubTerkait(), items.get(pos).getNamaMapel(), "remove");

        } else {

            listener.onSelectionChanged(items.get(pos).getIdSubTerkait(), items.get(pos).getNamaMapel(), "add");
            items.get(pos).setSelected("1");

        }

        // Rebinds only this row so that it picks up the new box.
        notifyItemChanged(pos);

    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matple_filter, parent, false);
        SubjectViewHolder holder = new SubjectViewHolder(v);
        return holder;

    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        TextView mapelView;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            mapelView = itemView.findViewById(R.id.imf_mapel);

        }

    }

    public void setOnSelectionListener(OnSelectionListener listener) {

        this.listener = listener;

    }

    public interface OnSelectionListener {

        public void onSelectionChanged(String id, String subjectName, String action);

    }

}
