/*
 * Single-choice list of class and subject pairs, each row showing "class / subject" next to a
 * radio icon. Selection is stored in the items themselves as the strings "1" and "0". A tap marks
 * that row as the only selected one, redraws the list and hands the title and the related id to
 * the SubjectSelectListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.ModelPilihMapel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubjectPickerAdapter extends RecyclerView.Adapter<SubjectPickerAdapter.SubjectHolder> {
    List<ModelPilihMapel> items;
    SubjectSelectListener listener;

    public SubjectPickerAdapter(List<ModelPilihMapel> items) {
        this.items = items;
    }

    public class SubjectHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        ImageView checkIcon;
        public SubjectHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.idmp_judul);
            checkIcon = itemView.findViewById(R.id.idmp_select);
        }
    }

    @Override
    public void onBindViewHolder(final SubjectHolder holder, final int position) {
        holder.titleText.setText(items.get(position).getNamaKelas()
                + " / " + items.get(position).getNamaMapel());
        // Any value other than "1" draws the unselected icon; getSelected must not be null.
        if (items.get(position).getSelected().equals("1")) {
            Picasso.get().load(R.drawable.ic_selected_radio).into(holder.checkIcon);
        } else {
            Picasso.get().load(R.drawable.ic_unselected_radio).into(holder.checkIcon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The listener is called without a null
                // check, so setListener must be called before the first tap.
                selectItem(position);
                listener.onSubjectSelected(items.get(position).getNamaKelas()
                        + " / " + items.get(position).getNamaMapel(), items.get(position).getIdSubTerkait());
            }
        });
    }

    /**
     * Sets exactly one item to "1" and all others to "0", then redraws every row, since the
     * previously selected row is not tracked. With three items and position 1, the flags become 0,
     * 1, 0.
     */
    private void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position ? "1" : "0");
        }
        notifyDataSetChanged();
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pilih_matpel, parent, false);
        return new SubjectHolder(view);
    }

    public interface SubjectSelectListener {
        void onSubjectSelected(String subjectTitle, String idSubjectGroup);
    }

    public void setListener(SubjectSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
