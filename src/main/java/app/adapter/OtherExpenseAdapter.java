/*
 * Lists LocalBiayaLain items, each with its name, its jumlah formatted as rupiah, and a
 * payment-state icon. Both the jumlah and sisa strings go through Integer.parseInt, so a value
 * that isn't a plain integer throws NumberFormatException while binding.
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
import com.quateren.androidwali.model.local.LocalBiayaLain;
import com.quateren.androidwali.widget.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OtherExpenseAdapter extends RecyclerView.Adapter<OtherExpenseAdapter.ExpenseViewHolder> {

    List<LocalBiayaLain> items;

    public OtherExpenseAdapter(Context context, List<LocalBiayaLain> items) {

        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder h, int pos) {

        h.namaView.setText(items.get(pos).nama);
        // The amount shown is always jumlah, whatever sisa holds.
        h.nominalView.setText(AppUtils.getInstance().formatRupiah(Integer.parseInt(items.get(pos).jumlah)));

        // The state comes from comparing sisa with jumlah. Sisa "0" with a nonzero jumlah gets the
        // paid icon, 0 < sisa < jumlah gets the instalment icon, and sisa equal to jumlah gets the
        // unpaid icon. With jumlah "0" and sisa "0", the first test fails and the third matches,
        // giving the unpaid icon. Any other pair, such as sisa above jumlah, loads no icon, so a
        // recycled view keeps its earlier one.
        if (items.get(pos).sisa.equalsIgnoreCase("0") && Integer.parseInt(items.get(pos).jumlah)!=0) {

            Picasso.get().load(R.drawable.ic_check_sudah_bayar).into(h.tandaView);

        } else if ( Integer.parseInt(items.get(pos).sisa) > 0 && Integer.parseInt(items.get(pos).sisa) < Integer.parseInt(items.get(pos).jumlah)) {

            Picasso.get().load(R.drawable.ic_check_cicilan).into(h.tandaView);

        } else if ( Integer.parseInt(items.get(pos).sisa) == Integer.parseInt(items.get(pos).jumlah)){

            Picasso.get().load(R.drawable.ic_check_belum_bayar_2).into(h.tandaView);

        }

    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biaya_lain, parent, false);
        ExpenseViewHolder holder = new ExpenseViewHolder(v);
        return holder;

    }

    public class ExpenseViewHolder extends RecyclerView.ViewHolder {

        TextView namaView;
        TextView nominalView;
        ImageView tandaView;

        public ExpenseViewHolder(View v) {
            super(v);

            namaView = v.findViewById(R.id.item_lain_nama);
            nominalView = v.findViewById(R.id.item_lain_nominal);
            tandaView = v.findViewById(R.id.item_lain_tanda);

        }

    }
}
