package fr.valnodor.aoc2.ui.custom.horizantalviews;

/**
 * The row shown for a product information section: a text with an arrow or a text with a rating.
 */
public enum InformationSectionType {
    TEXT_ARROW,
    TEXT_RATING
}
