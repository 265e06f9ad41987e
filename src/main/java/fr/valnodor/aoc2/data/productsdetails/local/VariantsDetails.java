/*
 * Groups one variant's id, image URL, name, price details and formatted reference price. Every
 * value is set once in the constructor and only read afterwards, since there are no setters.
 */
package fr.valnodor.aoc2.data.productsdetails.local;

public class VariantsDetails {
    /**
     * Package-private fields, so classes in this package can still reassign them directly.
     */
    String variantId;
    String variantImageUrl;
    String variantName;
    VariantPriceDetails variantPriceDetails;
    String formattedReferencePrice;

    public VariantsDetails(String variantId, String variantImageUrl, String variantName, VariantPriceDetails variantPriceDetails, String formattedReferencePrice) {
        // Assignment order differs from parameter order; each field still gets its matching
        // argument.
        this.variantImageUrl = variantImageUrl;
        this.variantName = variantName;
        this.variantId = variantId;
        // The price details object is shared, not copied, so mutating it through its setters
        // changes what this variant reports.
        this.variantPriceDetails = variantPriceDetails;
        this.formattedReferencePrice = formattedReferencePrice;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getVariantImageUrl() {
        return variantImageUrl;
    }

    public String getVariantName() {
        return variantName;
    }

    public VariantPriceDetails getVariantPriceDetails() {
        return variantPriceDetails;
    }

    public String getFormattedReferencePrice() {
        return formattedReferencePrice;
    }
}
