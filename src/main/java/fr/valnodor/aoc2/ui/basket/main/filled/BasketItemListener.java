/*
 * Callbacks from filled-basket rows up to the screen that owns them, one method per tap: gift
 * link, promo codes, promo conditions, menu, quantity, product and delete.
 */
package fr.valnodor.aoc2.ui.basket.main.filled;

import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;
import fr.valnodor.aoc2.data.basket.remote.CouponItem;
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel;

import java.util.List;

public interface BasketItemListener {

    void onGwpLinkClicked();

    void onCodePromosClicked(String code, List<CouponItem> coupons);

    void onItemPromoConditionsClicked(LegalConditionsModel legalConditionsModel);

    void onMenuClicked(LocalBasketItem localBasketItem);

    void onBasketTileQuantityClicked(LocalBasketItem localBasketItem);

    void onProductClicked(LocalBasketItem localBasketItem);

    void onDeleteClicked(LocalBasketItem itemId);
}
