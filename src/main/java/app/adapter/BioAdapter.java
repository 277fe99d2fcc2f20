/*
 * Shows profile entries as label and value rows built from LocalBio records, inflating item_profie
 * with the context given at construction. Entries with no value collapse to nothing, so only
 * filled-in fields appear.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalBio;

import java.util.List;

public class BioAdapter extends RecyclerView.Adapter<BioAdapter.BioHolder> {

    List<LocalBio> items;
    Context context;

    public BioAdapter(Context context, List<LocalBio> items) {
        this.context = context;
        this.items = items;
    }

    public class BioHolder extends RecyclerView.ViewHolder {
        TextView categoryText;
        TextView dotText;
        TextView contentText;
        public BioHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.item_profile_katagori);
            contentText = itemView.findViewById(R.id.item_profile_isi);
            dotText = itemView.findViewById(R.id.item_profile_titik);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BioHolder holder, final int position) {
        // Both branches set visibility explicitly because holders are recycled: a row hidden for
        // an empty entry would otherwise stay hidden when reused for a filled one. A null or empty
        // value hides the label, separator and value together, leaving a zero-height row.
        if (items == null || items.get(position).getIsi() == null || items.get(position).getIsi().equals("")) {
            holder.contentText.setVisibility(View.GONE);
            holder.dotText.setVisibility(View.GONE);
            holder.categoryText.setVisibility(View.GONE);
        } else {
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.dotText.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.VISIBLE);
            // The label comes from getKeterangan and the value from getIsi; the separator view
            // keeps whatever text the layout gives it.
            holder.categoryText.setText(items.get(position).getKeterangan());
            holder.contentText.setText(items.get(position).getIsi());
        }
    }


    @Override
    public BioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_profie, parent, false);
        return new BioHolder(view);
    }
}
