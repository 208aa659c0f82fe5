/*
 * RecyclerView adapter over its own copy of a product list: setProducts replaces the copy and
 * redraws every row, each bound row shows one product's name and price, and a tap on a row calls
 * the Listener given at construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's products: name and price (the market's price when it gives one, else the price in
 * coins); a tap goes to the listener.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ProductViewHolder> {

    public interface Listener {
        void onProductClicked(Product product);
    }

    private final Listener listener;
    /**
     * The adapter owns this list; setProducts copies into it, so later changes to the caller's
     * list show only after setProducts runs again.
     */
    private final List<Product> products = new ArrayList<>();

    public StoreAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setProducts(List<Product> products) {
        this.products.clear();
        this.products.addAll(products);
        // Full refresh, since any product may have changed, moved or gone.
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_store_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = products.get(position);
        holder.nameView.setText(product.name);
        // Example: a product with a market price text shows that text as it is; one with a null
        // marketPrice shows price_in_coins formatted with product.price.
        holder.priceView.setText(product.marketPrice != null ? product.marketPrice
                : holder.itemView.getContext().getString(R.string.price_in_coins, product.price));
        // The listener is set again on every bind, so a recycled row always reports the product it
        // now shows.
        holder.itemView.setOnClickListener(view -> listener.onProductClicked(product));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView priceView;

        ProductViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            priceView = itemView.findViewById(R.id.price);
        }
    }
}
