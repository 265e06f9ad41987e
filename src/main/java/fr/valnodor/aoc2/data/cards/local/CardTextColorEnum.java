/*
 * Maps a colour name to a fixed packed int colour value, so callers can turn a name from card data
 * into a value for getHexColor.
 */
package fr.valnodor.aoc2.data.cards.local;

public enum  CardTextColorEnum {

    WHITE ("white",0xFFFFFFFF),
    BLACK ("black",0xff000000),
    DEFAULT ("default",0xff000000);

    private CardTextColorEnum( String colorName, int colorHex) {
        this.colorName = colorName;
        this.colorHex = colorHex;
    }

    /**
     * Matching uses case-sensitive equals, so "White" or a null name yields DEFAULT. The loop
     * stops at the first match in declaration order.
     */
    public static CardTextColorEnum getFromColorName(String colorName) {
        CardTextColorEnum result = DEFAULT;
        if (colorName != null) {
            for (CardTextColorEnum ctce : CardTextColorEnum.values()) {
                if (colorName.equals(ctce.getColorName())) {
                    result = ctce;
                    break;
                }
            }
        }
        return result;
    }

    private String colorName;
    private int colorHex;

    private String getColorName() {
        return colorName;
    }

    public int getHexColor() {
        return colorHex;
    }
}
