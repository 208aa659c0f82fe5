/*
 * Shows a list of prizes, creating each row with PrizeViewFactory.createView and filling it with
 * bind. setPrizes only replaces the data, so refreshPrizes must be called afterwards to redraw.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.dataClasses.Prize;

import java.util.ArrayList;
import java.util.List;

/**
 * League prize list; the rows are built and filled by a PrizeViewFactory.
 */
public class PrizesAdapter extends RecyclerView.Adapter<PrizesAdapter.PrizeViewHolder> {

    public final List<Prize> prizes = new ArrayList<>();
    public final PrizeViewFactory viewFactory;

    public PrizesAdapter(PrizeViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setPrizes(List<Prize> prizeList) {
        prizes.clear();
        // A null list throws from addAll.
        prizes.addAll(prizeList);
    }

    public void refreshPrizes() {
        notifyDataSetChanged();
    }

    @Override
    public PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeViewHolder(viewFactory.createView());
    }

    @Override
    public void onBindViewHolder(PrizeViewHolder holder, int position) {
        // Skips binding a position beyond the current list. This can happen when setPrizes shrank
        // the list before refreshPrizes ran.
        if (position >= prizes.size()) return;
        viewFactory.bind(holder.itemView, prizes.get(position));
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    public static class PrizeViewHolder extends RecyclerView.ViewHolder {

        public PrizeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
