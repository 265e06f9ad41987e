/*
 * Shows each coupon code in a RecyclerView row with a delete icon. The adapter itself listens for
 * clicks on every delete icon. Each bind stores the row's CouponItem as the icon's tag, so a click
 * reports the coupon currently shown, even after rows are recycled.
 */
package fr.valnodor.aoc2.ui.basket.main.filled;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.basket.remote.CouponItem;

import java.util.List;

public class BasketCouponsAdapter extends RecyclerView.Adapter<BasketCouponsAdapter.CouponViewHolder> implements View.OnClickListener {

    private List<CouponItem> coupons;
    private OnCouponItemClickListener onCouponItemClickListener;

    BasketCouponsAdapter(OnCouponItemClickListener onCouponItemClickListener) {
        this.onCouponItemClickListener = onCouponItemClickListener;
    }

    /**
     * Only swaps the list reference; rows change when the RecyclerView next binds, such as after a
     * notify call by the owner. A null list shows no rows.
     */
    public void setItems(List<CouponItem> coupons) {
        this.coupons = coupons;
    }

    @Override
    public void onClick(View view) {
        // The tag is set in bind, so the delete icon only reports a coupon after its row has been
        // bound at least once.
        CouponItem couponItem = (CouponItem) view.getTag();
        onCouponItemClickListener.onCouponDelete(couponItem);
    }


    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return coupons != null ? coupons.size() : 0;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView couponItem;
        private ImageView currentCouponDelete;

        private CouponViewHolder(View itemView) {
            super(itemView);
            couponItem = itemView.findViewById(R.id.tv_coupon_text);
            currentCouponDelete = itemView.findViewById(R.id.iv_coupon_delete);
            // One shared listener is attached once per holder rather than on every bind, because
            // the tag, not the listener, tells the rows apart.
            currentCouponDelete.setOnClickListener(BasketCouponsAdapter.this);
        }

        public void bind(int position) {
            couponItem.setText(coupons.get(position).getCode());
            currentCouponDelete.setTag(coupons.get(position));
        }
    }
}
