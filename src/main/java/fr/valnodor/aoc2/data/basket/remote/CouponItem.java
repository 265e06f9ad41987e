/*
 * Gson model of one coupon in the basket: its line id, its code, whether it is valid and the
 * status the API reported. Status strings map to constants through the annotation on each
 * constant. A string that matches none of them leaves statusCode null.
 */
package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
public class CouponItem {
    @SerializedName("coupon_item_id")
    private String couponItemId;
    @SerializedName("code")
    private String code;
    @SerializedName("status_code")
    private StatusCode statusCode;
    @SerializedName("valid")
    private Boolean valid;

    public String getCouponItemId() {
        return couponItemId;
    }

    public String getCode() {
        return code;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public Boolean getValid() {
        return valid;
    }

    public enum StatusCode {
        @SerializedName("applied") APPLIED("applied"),
        @SerializedName("coupon_code_already_in_basket") COUPON_CODE_ALREADY_IN_BASKET("coupon_code_already_in_basket"),
        @SerializedName("coupon_code_unknown") COUPON_CODE_UNKNOWN("coupon_code_unknown"),
        @SerializedName("coupon_disabled") COUPON_DISABLED("coupon_disabled"),
        @SerializedName("no_applicable_promotion") NO_APPLICABLE_PROMOTION("no_applicable_promotion");

        /**
         * Repeats the annotation string so code can get the wire text back, for example
         * APPLIED.getValue() gives "applied"; Gson reads the annotation, not this field.
         */
        private final String value;

        StatusCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
