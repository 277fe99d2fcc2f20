/*
 * Lists LocalSpp items, each labelled by its bulan value, with a rupiah amount and a payment icon.
 * terbayar marks an item as paid; otherwise comparing sisa with jumlah separates a partly paid
 * item, shown with sisa, from an unpaid one, shown with the full jumlah. Both strings go through
 * Integer.parseInt, so a value that isn't an integer throws while binding.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalSpp;
import com.quateren.androidwali.widget.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SppAdapter extends RecyclerView.Adapter<SppAdapter.SppViewHolder> {

    List<LocalSpp> items;

    public SppAdapter(Context context, List<LocalSpp> items) {

        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SppViewHolder h, final int pos) {

        h.namaView.setText(items.get(pos).bulan);

        if (items.get(pos).terbayar) {

            Picasso.get().load(R.drawable.ic_check_sudah_bayar).into(h.tandaView);
            // Once paid, the full jumlah is shown, not sisa.
            h.nominalView.setText(AppUtils.getInstance().formatRupiah(Integer.parseInt(items.get(pos).jumlah)));

        } else {

            // Example: jumlah "150000" and sisa "50000" differ, so the instalment icon appears
            // with 50000 formatted. Sisa "150000" would give the unpaid icon instead. Any sisa
            // that differs from jumlah counts as partial, including one above it.
            if (Integer.parseInt(items.get(pos).sisa) != Integer.parseInt(items.get(pos).jumlah)) {

                Picasso.get().load(R.drawable.ic_check_cicilan).into(h.tandaView);
                h.nominalView.setText(AppUtils.getInstance().formatRupiah(Integer.parseInt(items.get(pos).sisa)));

            } else {

                Picasso.get().load(R.drawable.ic_check_belum_bayar_2).into(h.tandaView);
                h.nominalView.setText(AppUtils.getInstance().formatRupiah(Integer.parseInt(items.get(pos).jumlah)));

            }

        }

    }

    @Override
    public SppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spp, parent, false);
        SppViewHolder holder = new SppViewHolder(v);
        return holder;

    }

    public class SppViewHolder extends RecyclerView.ViewHolder {

        TextView namaView;
        TextView nominalView;
        ImageView tandaView;

        public SppViewHolder(View v) {
            super(v);

            namaView = v.findViewById(R.id.item_spp_nama);
            nominalView = v.findViewById(R.id.item_spp_nominal);
            tandaView = v.findViewById(R.id.item_spp_tanda);

        }

    }

}
