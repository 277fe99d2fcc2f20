/*
 * Binds announcement records to list rows that show a title, body text and a short date, and
 * reports row taps to a listener. RecyclerView inflates item_list_pengumuman into an
 * AnnouncementHolder in onCreateViewHolder, then fills it in onBindViewHolder. A listener given
 * through setListener receives the tapped announcement's numeric id and the row view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalListPengumuman;
import com.quateren.androidwali.widget.AppUtils;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.AnnouncementHolder> {

    List<LocalListPengumuman> items;
    com.quateren.androidwali.widget.ItemLongClickListener listener;
    int selectedPosition;

    public AnnouncementAdapter(Context context, List<LocalListPengumuman> items) {
        this.items = items;
    }

    public class AnnouncementHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView bodyText;
        TextView dateText;
        public AnnouncementHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_pengumuman_judul);
            bodyText = itemView.findViewById(R.id.item_pengumuman_isi);
            dateText = itemView.findViewById(R.id.item_pengumuman_tanggal);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AnnouncementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_pengumuman, parent, false);
        return new AnnouncementHolder(view);
    }

    @Override
    public void onBindViewHolder(final AnnouncementHolder holder, int position) {
        holder.titleText.setText(items.get(position).getJudul());
        // Every occurrence of the word Attachment in the body gets a space on each side.
        holder.bodyText.setText(items.get(position).getIsi().replace("Attachment", " Attachment "));
        // getWaktu must hold at least two dashes; splits[1] is used as the month and splits[2] as
        // the day followed by the time. For a third field of '15 08:30:00', the space becomes a
        // colon, giving '15:08:30:00', and the first colon-separated piece, '15', is shown before
        // the translated month.
        String[] splits = items.get(position).getWaktu().split("-");
        System.out.println("??? tanggal"+splits[1]);
        System.out.println("??? tanggal"+splits[2].replace(" ",":").split(":")[0]);
        holder.dateText.setText(splits[2].replace(" ",":").split(":")[0] +" "+ AppUtils.getInstance().translateMonthNumbers(splits[1]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it follows later
                // moves. NO_POSITION means the holder is no longer bound to an item.
                selectedPosition = holder.getAdapterPosition();
                if(selectedPosition != RecyclerView.NO_POSITION && listener != null) {
                    // A plain tap is delivered through onItemLongClick with the announcement id
                    // parsed as an int, so the id text must be numeric.
                    listener.onItemLongClick(Integer.parseInt(items.get(selectedPosition).getIdPengumuman()), holder.itemView);
                }
            }
        });
    }

    public void setListener(com.quateren.androidwali.widget.ItemLongClickListener listener) {
        this.listener = listener;
    }
}
