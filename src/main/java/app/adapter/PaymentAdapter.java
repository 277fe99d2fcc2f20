/*
 * Lists payment summaries, one row per record, with a photo, a name and a status line derived from
 * the outstanding bill count. onBindViewHolder loads the photo through Picasso and colours the
 * status with resources from the stored context. It also wires a tap handler that passes the row's
 * current adapter position to the listener set with setListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalPembayaran;
import com.quateren.androidwali.widget.CircledImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class PaymentAdapter  extends RecyclerView.Adapter<PaymentAdapter.PaymentHolder>{
private List<LocalPembayaran> payments;
    Context context;
    /**
     * Optional; taps are ignored while it is null.
     */
    private com.quateren.androidwali.widget.ItemLongClickListener listener;
    private int selectedPosition;

    public PaymentAdapter(Context context, List<LocalPembayaran> payments) {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public PaymentAdapter.PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pembayaran, parent, false);
        return new PaymentHolder(view);
    }

public class PaymentHolder extends RecyclerView.ViewHolder {
        CircledImageView photo;
        TextView nameText;
        TextView statusText;
        public PaymentHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.item_pembayaran_foto);
            nameText = itemView.findViewById(R.id.item_pembayaran_nama);
            statusText = itemView.findViewById(R.id.item_pembayaran_keterangan);
        }
    }



    @Override
    public void onBindViewHolder(final PaymentAdapter.PaymentHolder holder, final int position) {
        holder.nameText.setText(payments.get(position).nama);
        RequestCreator thisRequest;
        // A null or empty photo string loads the bundled img_pp drawable directly. A non-empty one
        // loads that address with img_pp as the error image, so a failed download still shows the
        // placeholder.
        if (payments.get(position).foto != null && !payments.get(position).foto.equals("")) {
            thisRequest = Picasso.get().load(payments.get(position).foto);
            thisRequest.error(R.drawable.img_pp);
        } else {
            thisRequest = Picasso.get().load(R.drawable.img_pp);
        }
        // The request is configured step by step on one RequestCreator and only started by into.
        // resize with onlyScaleDown shrinks larger images to 500 by 500 but leaves smaller ones at
        // their own size.
        thisRequest.resize(500, 500);
        thisRequest.onlyScaleDown();
        thisRequest.into(holder.photo);
        // No outstanding bill counts as fully paid; one or more show the unpaid message
        // in orange.
        if (payments.get(position).jumTagihan <= 0) {
            holder.statusText.setText("Semua Tagihan Telah Lunas");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.textsecondary));
        } else {
            holder.statusText.setText("Terdapat Tagihan Belum Lunas");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.orange));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                if(selectedPosition != RecyclerView.NO_POSITION && listener != null) {
                    // Unlike the announcement list, this sends the adapter position, not a record
                    // id, so the receiver gets an index into the list passed to the constructor.
                    listener.onItemLongClick(selectedPosition, holder.itemView);
                }
            }
        });
    }

    public void setListener(com.quateren.androidwali.widget.ItemLongClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return payments.size();
    }
}
