package co.belvirex.app.productdetails.utils.viewHolders.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem;

/**
 * Base of the product page rows: inflates the given layout into the parent and hands each bound
 * item to the subclass through onItemChanged. Written in Java so subclasses may read the bound item
 * as the property viewItem or through getViewItem().
 */
public abstract class PDPBlockViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    private PDPBlockViewItem viewItem;

    public PDPBlockViewHolder(@NonNull ViewGroup parent, @LayoutRes int layout) {
        // The parent only supplies layout params; RecyclerView attaches the view itself, and
        // attaching here too would give it two parents.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /** The context of the row's view. */
    @NonNull
    protected Context getContext() {
        return itemView.getContext();
    }

    @Nullable
    public PDPBlockViewItem getViewItem() {
        // Null until the first bind.
        return viewItem;
    }

    /** Called by the adapter: keeps the item and binds it. */
    public void bind(@NonNull PDPBlockViewItem block) {
        // Stored before onItemChanged, so the subclass and its payload handling can read it.
        viewItem = block;
        onItemChanged(block);
    }

    public abstract void onItemChanged(@NonNull PDPBlockViewItem block);
}
