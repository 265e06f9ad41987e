/*
 * Shows a modal message dialog with one action button and, optionally, a cancel button, and
 * reports the user's choice through a listener. Callers set the listener and any cancel label
 * before calling showDialog. showDialog then builds a new Dialog on the given activity, picks the
 * one- or two-button layout, fills in the texts and wires each button to dismiss the dialog and
 * then notify the listener.
 */
package fr.valnodor.aoc2.ui.custom.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fr.valnodor.aoc2.R

class CustomDialog(context: Context) : AlertDialog(context) {

    private var onCustomDialogListener: OnCustomDialogListener? = null
    /**
     * When non-null, showDialog uses the two-button layout and puts this text on the cancel
     * button. It stays set for every later showDialog call.
     */
    private var cancelMessage: String? = null

    interface OnCustomDialogListener {
        fun onCustomDialogCanceled()
        fun onCustomDialogActionButtonClicked()
    }

    fun setOnCustomDialogListener(onCustomDialogListener: OnCustomDialogListener?) {
        this.onCustomDialogListener = onCustomDialogListener
    }

    fun setCancelableWithMessage(msg: String) {
        this.cancelMessage = msg
    }

    /**
     * Each call inflates and shows a fresh Dialog bound to the activity, not this AlertDialog
     * instance, so the listener and cancelMessage must be set beforehand.
     */
    fun showDialog(activity: Activity, title: String?, message: String, actionButton: String) {
        val dialog = Dialog(activity)

        // A transparent window background lets the layout's own shape show, and the no-title
        // feature removes the system title bar so only the layout's title view appears.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back button cannot close it, so the user leaves only through one of the wired
        // buttons.
        dialog.setCancelable(false)

        when {
            cancelMessage != null -> {
                dialog.setContentView(R.layout.aoc2_dialog_two_btn)
            }
            else -> {
                dialog.setContentView(R.layout.aoc2_dialog)
            }
        }

        // A null title hides the title view instead of leaving it empty.
        dialog.findViewById<TextView>(R.id.tv_dialog_title).apply {
            if (title != null) text = title
            else visibility = View.GONE
        }
        dialog.findViewById<TextView>(R.id.tv_dialog_message).text = message
        dialog.findViewById<TextView>(R.id.tv_do_action).text = actionButton
        dialog.findViewById<LinearLayout>(R.id.ll_do_action).setOnClickListener {
            // The dialog is dismissed before the listener runs, so the callback can safely open
            // another dialog.
            dialog.dismiss()
            onCustomDialogListener?.onCustomDialogActionButtonClicked()
        }
        // The cancel views are looked up only when the two-button layout was inflated.
        if (cancelMessage != null) {
            dialog.findViewById<TextView>(R.id.tv_cancel).text = cancelMessage
            dialog.findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener {
                dialog.dismiss()
                onCustomDialogListener?.onCustomDialogCanceled()
            }
        }
        // The close image reports a cancel in both layouts.
        dialog.findViewById<ImageView>(R.id.btn_dialog).setOnClickListener {
            dialog.dismiss()
            onCustomDialogListener?.onCustomDialogCanceled()
        }
        dialog.show()
    }
}
