/*
 * Lists a class's subjects by their short name (singkatan) and keeps the chosen one in Prefs under
 * idMatpel and matpel. The item whose terpilih flag is "ok" is drawn in the primary colour. A tap
 * moves that flag through updateSelection, which rebinds all rows. If a StringSelectListener is
 * set, the tap also stores the subject and reports the key "matpel".
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalKelasMapel;
import com.quateren.androidwali.widget.StringSelectListener;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class MatpelAdapter extends RecyclerView.Adapter<MatpelAdapter.MatpelHolder> {

    List<LocalKelasMapel> items;
    Context context;
    StringSelectListener selectionCallback;
    int selectedPosition;
    int previousPosition;

    public MatpelAdapter(Context context, List<LocalKelasMapel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MatpelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matpel, parent, false);
        return new MatpelHolder(v);
    }

    public void setSelectionCallback(StringSelectListener selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MatpelHolder holder, final int position) {

        // Unlike the class picker, this highlight depends only on the item's own flag, not on a
        // stored id. Binding the highlighted item records its position as both selectedPosition
        // and previousPosition, which is the item updateSelection clears next.
        if (items.get(position).getTerpilih().equals("ok")) {
            holder.matpelText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            selectedPosition = position;
            previousPosition = position;

        } else {
            holder.matpelText.setTextColor(context.getResources().getColor(R.color.textPrimary));
        }

        holder.matpelText.setText(items.get(position).getSingkatan());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound.
                selectedPosition = position;
                updateSelection(selectedPosition, previousPosition);

                if (selectionCallback != null) {
                    Prefs.putString("idMatpel", items.get(position).getIdmapel());
                    Prefs.putString("matpel", items.get(position).getSingkatan());

                    selectionCallback.onStringSelected("matpel");
                }
            }
        });

    }

    /**
     * Clears the old item and marks the new one, then rebinds every row so the text colours
     * follow. If both positions are equal, nothing changes and nothing is redrawn.
     */
    private void updateSelection(int currentPosition, int previousPosition) {

        if (previousPosition != currentPosition) {
            items.get(previousPosition).setTerpilih("no");
            items.get(currentPosition).setTerpilih("ok");

            notifyDataSetChanged();

        }

    }

    public class MatpelHolder extends RecyclerView.ViewHolder {

        TextView matpelText;

        public MatpelHolder(View itemView) {
            super(itemView);
            matpelText = itemView.findViewById(R.id.item_matpel_text);

        }
    }

}
