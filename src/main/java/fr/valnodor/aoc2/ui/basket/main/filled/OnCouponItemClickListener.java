package fr.valnodor.aoc2.ui.basket.main.filled;

import fr.valnodor.aoc2.data.basket.remote.CouponItem;

/**
 * Callback that passes up a coupon chosen for deletion.
 */
public interface OnCouponItemClickListener {
    void onCouponDelete(CouponItem coupon);
}
