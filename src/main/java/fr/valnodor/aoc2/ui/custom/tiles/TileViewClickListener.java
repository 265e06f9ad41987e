package fr.valnodor.aoc2.ui.custom.tiles;

public interface TileViewClickListener {
    void onWishListIconClicked(ProductTileView productTileView);
}
