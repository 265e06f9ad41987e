/*
 * Holds the only tab a products list can belong to, Shop.
 */
package fr.valnodor.aoc2.ui.productslist;

/** The bottom menu tab a products list belongs to. */
public enum ActivityAffinity {
    Shop
}
