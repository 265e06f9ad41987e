package fr.valnodor.aoc2.ui.custom.horizantalviews;

/**
 * What opening a product information section shows.
 */
public enum SectionContentType {
    TEXT,
    REACT_NATIVE_REVIEWS,
    REACT_NATIVE_WRITE_REVIEW
}
