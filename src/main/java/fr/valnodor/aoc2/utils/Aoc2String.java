/*
 * Builds display text from an Android string resource through a chained builder. setKey stores a
 * resource ID. The first replace or plural step loads that resource's text, and each later step
 * rewrites the cached text in call order. Plural resources hold sentences joined by four pipes,
 * each written as "form::text", and getPlural keeps only the text of the matching form. build
 * returns the cached text, or loads the resource when no step has run.
 */
package fr.valnodor.aoc2.utils;

import android.content.Context;

public class Aoc2String {

    /**
     * Only values above zero are loaded by replace and getPlural.
     */
    int stringRes;
    String key;

    /**
     * Stays null until the first step loads the resource, so steps run after that keep the earlier
     * edits.
     */
    private String myString;

    public static class Aoc2StringBuilder {

        private static final String WORDS_SEPARATOR = "::";
        /**
         * The pipes are escaped because String.split takes a regular expression; this matches the
         * literal "||||".
         */
        private static final String SENTENCES_SEPARATOR = "\\|\\|\\|\\|";
        final Aoc2String aoc2String;

        public Aoc2StringBuilder() {
            aoc2String = new Aoc2String();
        }

        public static String getStringWithPlaceHolder(String stringForBuild, String placeHolderKey, String value) {
            // If any argument is null, the input comes back unchanged, so a missing value leaves
            // the placeholder visible.
            if (stringForBuild == null || placeHolderKey == null || value == null) {
                return stringForBuild;

            }

            // Every literal occurrence is replaced. For example, "{{count}} items" with
            // "{{count}}" and "3" gives "3 items".
            return stringForBuild.replace(placeHolderKey, value);

        }

        private static String getStringPlural(String string, PluralEnum plural) {
            String sentence = null;
            if (string != null) {
                String[] pluralArray = string.split(SENTENCES_SEPARATOR);
                if (pluralArray.length > 0) {
                    int i = 0;
                    boolean isGood = false;
                    while ((i < pluralArray.length) && !isGood) {
                        String[] splittedPart = pluralArray[i].split(WORDS_SEPARATOR);

                        // Form names are compared ignoring spaces and case. For example, "one::1
                        // item||||other::{{count}} items" with the "other" form gives "{{count}}
                        // items".
                        if (splittedPart[0].replace(" ", "").equalsIgnoreCase(plural.getPlural().replace(" ", ""))) {
                            sentence = splittedPart[1];
                            isGood = true;
                        }

                        i++;

                    }

                }

            }

            // If no form matches, or the input is null, the whole input is returned unchanged.
            return (sentence != null) ? sentence : string;

        }

        /**
         * Despite the parameter name, this stores a resource ID, not a text key.
         */
        public Aoc2StringBuilder setKey(int key) {
            aoc2String.stringRes = key;
            return this;
        }

        public Aoc2StringBuilder replace(Context context, String placeHolderKey, String value) {

            if (aoc2String != null) {

                // The text is loaded only once, so chained replacements are applied to one
                // evolving string.
                if (aoc2String.stringRes > 0 && aoc2String.myString == null) {
                    aoc2String.myString = context.getResources().getString(aoc2String.stringRes);
                }

                aoc2String.myString = getStringWithPlaceHolder(aoc2String.myString, placeHolderKey, value);
            }
            return this;
        }

        public Aoc2StringBuilder getPlural(Context context, PluralEnum plural) {
            if (aoc2String != null) {
                if (aoc2String.stringRes > 0 && aoc2String.myString == null) {
                    aoc2String.myString = context.getResources().getString(aoc2String.stringRes);
                }

                aoc2String.myString = getStringPlural(aoc2String.myString, plural);
            }


            return this;
        }

        public Aoc2StringBuilder getPluralForCount(Context context, int count) {
            // IntUtils picks the plural form from the count and the wording locale; getPlural then
            // selects that sentence.
            getPlural(context, IntUtils.getPluralKey(count, LocaleUtils.getWordingConfigLocale()));
            return this;
        }

        public String build(Context context) {

            // Any text produced by earlier steps wins; otherwise the raw resource text is
            // returned.
            String result = aoc2String.myString != null ? aoc2String.myString :
                    context.getResources().getString(aoc2String.stringRes);

            return result;
        }

    }

}
