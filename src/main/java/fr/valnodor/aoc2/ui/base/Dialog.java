/*
 * Holds the content of an alert that a view model posts and a fragment turns into a platform
 * dialog. Builder fills one instance field by field, and build hands back that same instance.
 * Every resource field left unset stays 0, which BaseFragment reads as no title and no message.
 */
package fr.valnodor.aoc2.ui.base;

/**
 * Content of an alert shown by a screen. showButtons holds bit flags: 1 positive, 2 neutral,
 * 4 negative; a positive button given no text says OK. The payload comes back with the button callbacks.
 */
public class Dialog {

    private int titleRes;
    private int messageRes;
    private String messageString;
    private int showButtons;
    /**
     * Default label of the positive button, so a dialog whose flags include 1 shows a labelled
     * button without a positiveButtonRes call.
     */
    private int positiveButtonRes = fr.valnodor.aoc2.R.string.ok;
    private int neutralButtonRes;
    private int negativeButtonRes;
    private Object payload;

    public int getTitleRes() {
        return titleRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public String getMessageString() {
        return messageString;
    }

    public int getShowButtons() {
        return showButtons;
    }

    public int getPositiveButtonRes() {
        return positiveButtonRes;
    }

    public int getNeutralButtonRes() {
        return neutralButtonRes;
    }

    public int getNegativeButtonRes() {
        return negativeButtonRes;
    }

    public Object getPayload() {
        return payload;
    }

    public static class Builder {

        /**
         * One dialog per builder: build returns this object itself, not a copy, so a call made on
         * the builder after build still changes the dialog already handed out.
         */
        private final Dialog dialog = new Dialog();

        public Builder titleRes(int titleRes) {
            dialog.titleRes = titleRes;
            return this;
        }

        public Builder messageRes(int messageRes) {
            dialog.messageRes = messageRes;
            return this;
        }

        public Builder messageString(String messageString) {
            dialog.messageString = messageString;
            return this;
        }

        public Builder showButtons(int showButtons) {
            dialog.showButtons = showButtons;
            return this;
        }

        public Builder positiveButtonRes(int positiveButtonRes) {
            dialog.positiveButtonRes = positiveButtonRes;
            return this;
        }

        public Builder neutralButtonRes(int neutralButtonRes) {
            dialog.neutralButtonRes = neutralButtonRes;
            return this;
        }

        public Builder payload(Object payload) {
            dialog.payload = payload;
            return this;
        }

        /**
         * Setter-style forms of the chained methods below: they set the same fields but return
         * nothing, so they cannot be chained.
         */
        public void setTitleRes(int titleRes) {
            titleRes(titleRes);
        }

        public void setShowButtons(int showButtons) {
            showButtons(showButtons);
        }

        public void setPositiveButtonRes(int positiveButtonRes) {
            positiveButtonRes(positiveButtonRes);
        }

        public void setNeutralButtonRes(int neutralButtonRes) {
            neutralButtonRes(neutralButtonRes);
        }

        public void setPayload(Object payload) {
            payload(payload);
        }

        public Dialog build() {
            return dialog;
        }
    }
}
