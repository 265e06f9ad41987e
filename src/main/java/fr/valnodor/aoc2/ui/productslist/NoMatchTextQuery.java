/*
 * Carries the search term the list shows when a text search found no product.
 */
package fr.valnodor.aoc2.ui.productslist;

/** List item shown when a text search matched no product. */
public class NoMatchTextQuery {
    public final String queryTerm;

    public NoMatchTextQuery(String queryTerm) {
        this.queryTerm = queryTerm;
    }
}
