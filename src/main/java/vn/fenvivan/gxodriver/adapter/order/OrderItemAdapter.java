/*
 * Base for order line lists: it inflates the shared order-item row, builds its ItemViewHolder and
 * hands each bind to a typed onBindViewHolder that subclasses implement. Subclasses set editable
 * in their constructors; each new holder reads it to either wire the edit button to the click
 * listener or hide the button and show a margin view, then calls initViewHolder for per-subclass
 * setup.
 */
package vn.fenvivan.gxodriver.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.fenvivan.gxodriver.R;

public abstract class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Read when each holder is built, so changing it later affects only holders created
     * afterwards.
     */
    protected boolean editable;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Runs at the end of each holder's constructor, after the four views are found, for one-time
     * changes such as hiding a view.
     */
    abstract void initViewHolder(ItemViewHolder holder);
    public abstract void onBindViewHolder(ItemViewHolder holder, int position);

    public OrderItemAdapter() {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for the subclasses' bind methods, so context is null until
        // the first holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_order_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder above, so the cast to ItemViewHolder holds.
        onBindViewHolder((ItemViewHolder) holder, position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView tvName;
        TextView tvPrice;
        TextView tvQuantity;

        ItemViewHolder(final View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
            View btnEdit = itemView.findViewById(R.id.btnEdit);
            if (editable) {
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit taps are reported with a null AdapterView, the row view, its
                        // current adapter position and id 0; the listener must be set before a tap
                        // arrives.
                        onItemClickListener.onItemClick(null, itemView, getAdapterPosition(), 0);
                    }
                });
            } else {
                View viewMargin = itemView.findViewById(R.id.viewMargin);
                viewMargin.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.GONE);
            }
            initViewHolder(this);
        }
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
