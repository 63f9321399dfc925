/*
 * Wraps a platform alert dialog built from a custom layout, configured through one Props value.
 * Every constructor runs initDialog, which inflates the layout, fills the message and both buttons
 * from props, and creates a non-cancelable dialog. show and dismiss then act on that dialog.
 * Button clicks only run the Props callbacks, so the caller closes the dialog through dismiss.
 */
package com.lanreren.appformembers.Presentation.Components

import a2z.Mobile.Event6373.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

class AlertDialog : View {
    /**
     * Empty text and no-op callbacks by default. Only the Props constructor replaces this value,
     * so the other three constructors build a dialog with a blank title and labels and a hidden
     * message.
     */
    private var props: AlertDialog.Props = Props("", "", "", "", {}, {})
    private lateinit var dialog: android.app.AlertDialog
    private lateinit var message: TextView
    private lateinit var buttonPositive: Button
    private lateinit var buttonNegative: Button

    constructor(context: Context) : super(context) {
        initDialog(context)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initDialog(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initDialog(context)
    }

    constructor(context: Context, props: Props) : super(context) {
        // Must be set before initDialog, because props is read only while the views and dialog are
        // built.
        this.props = props
        initDialog(context)
    }

    fun show() {
        this.dialog.show()
    }

    fun dismiss() {
        this.dialog.dismiss()
    }

    private fun initDialog(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val builder = android.app.AlertDialog.Builder(context)
        val content: View = inflater.inflate(R.layout.c_alert_dialog, null)

        this.message = (content.findViewById(R.id.c_alert_dialog_message) as TextView)
        // An empty message, such as the default "", hides the TextView with GONE so it takes no
        // space.
        val isMessageVisible: Boolean = this.props.message.isNotEmpty()
        if (isMessageVisible) {
            this.message.text = this.props.message
            this.message.visibility = VISIBLE
        } else if (!isMessageVisible) {
            this.message.visibility = GONE
        }

        initDialogButtons(content)

        builder.setView(content)
        // The back key and outside taps cannot close the dialog, so it closes only through
        // dismiss.
        builder.setCancelable(false)

        this.dialog = builder.create()
        this.dialog.setTitle(this.props.title)
    }

    private fun initDialogButtons(content: View) {
        this.buttonPositive = (content.findViewById(R.id.c_alert_dialog_button_positive) as Button)
        this.buttonPositive.text = this.props.positiveButtonLabel
        // The dialog stays open after a click unless the callback calls dismiss.
        this.buttonPositive.setOnClickListener {
            this.props.onPositiveButtonClick()
        }

        this.buttonNegative = (content.findViewById(R.id.c_alert_dialog_button_negative) as Button)
        this.buttonNegative.text = this.props.negativeButtonLabel
        this.buttonNegative.setOnClickListener {
            this.props.onNegativeButtonClick()
        }
    }

    /**
     * Only message has a default, so callers must pass the title, both labels and both callbacks.
     */
    data class Props(
        val title: String,
        val message: String = "",
        val negativeButtonLabel: String,
        val positiveButtonLabel: String,
        val onNegativeButtonClick: () -> Unit,
        val onPositiveButtonClick: () -> Unit
    )
}
