package fr.valnodor.aoc2.ui.productdetails.productreviews;

/** The React Native product reviews screen. */
public interface RNProductReviewsActivityViewModel {
}
