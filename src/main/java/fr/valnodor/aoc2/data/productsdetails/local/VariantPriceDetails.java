/*
 * Mutable holder for one variant's price data, filled through setters and read back through
 * getters. Two prices are kept as Double values and the others as strings or a StringData. No
 * member computes, converts or checks anything, so the fields only agree with each other if the
 * code filling them keeps them in step.
 */
package fr.valnodor.aoc2.data.productsdetails.local;

import fr.valnodor.aoc2.utils.StringData;

public class VariantPriceDetails {
    /**
     * Boxed Double rather than double, so this and cSalesPrice stay null until their setters run
     * and callers must handle null before unboxing.
     */
    private Double cPrice;
    private Double cSalesPrice;
    private String actualPrice;
    private StringData priceRealValue;
    private String salesPrice;
    private String discountValue;

    /**
     * The lowercase c after "get" follows the field name as it stands, so any code that finds
     * properties by getter name sees it that way.
     */
    public Double getcPrice() {
        return cPrice;
    }

    public void setcPrice(Double cPrice) {
        this.cPrice = cPrice;
    }

    public Double getcSalesPrice() {
        return cSalesPrice;
    }

    public void setcSalesPrice(Double cSalesPrice) {
        this.cSalesPrice = cSalesPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public StringData getPriceRealValue() {
        return priceRealValue;
    }

    /**
     * Stores the given reference, so later changes to that StringData object show through this
     * getter.
     */
    public void setPriceRealValue(StringData priceRealValue) {
        this.priceRealValue = priceRealValue;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }
}
