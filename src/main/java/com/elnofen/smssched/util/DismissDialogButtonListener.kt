package com.elnofen.smssched.util

import android.content.DialogInterface

/**
 * Dismisses the dialog when a dialog button is clicked.
 */
class DismissDialogButtonListener: DialogInterface.OnClickListener {
    /**
     * The dialog may be null, in which case the click does nothing.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
