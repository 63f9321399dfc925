/*
 * Provides a badge-number login form: each constructor inflates the layout, bindView looks up the
 * child views, and applyProps fills in the label, texts, validator, theme color and click handlers
 * from the given props. bindView must run before applyProps, because applyProps uses the lateinit
 * views. The login button and the keyboard Go action both go through startLogin, which hands a
 * Badge to the props callback only when text was entered.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.business.eventDetails.message.getMessageForId
import com.dradavia.personifyevents.database.eventData.message.Message
import com.dradavia.personifyevents.presentation.ICustomView
import com.dradavia.personifyevents.utils.EmptyTextValidator
import com.dradavia.personifyevents.utils.TextInputComponent

class BadgeLoginView : LinearLayout, ICustomView<LoginViewProps> {

    private lateinit var badgeNumber: TextInputComponent
    private lateinit var loginDescription: TextView
    private lateinit var loginButton: AppCompatButton
    private lateinit var forgotPasswordButton: AppCompatButton
    private var themeColor: Int = 0
    /**
     * Kept so click handlers read the callbacks from the most recent applyProps call.
     */
    private var props: LoginViewProps = LoginViewProps()
    private var messageList: List<Message> = listOf()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_badge_login, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_badge_login, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_badge_login, this)
    }

    override fun bindView() {
        badgeNumber = findViewById(R.id.badgeNumber)
        loginDescription = findViewById(R.id.loginDescription)
        loginButton = findViewById(R.id.login)
        forgotPasswordButton = findViewById(R.id.forgotPassword)
    }

    override fun applyProps(newProps: LoginViewProps) {
        props = newProps
        messageList = newProps.message

        // A customization color, when present, is applied and stored in themeColor.
        props.customization.themeColor?.let {
            applyTheme(it)
        }

        // Applies the stored color again; without a customization color this is the last one
        // applied, or 0 if none ever was.
        applyTheme(themeColor)

        // Texts come from the props' message list by id through getMessageForId.
        badgeNumber.setValidator(EmptyTextValidator(getMessageForId(messageList, 6120)))
        badgeNumber.setLabel(getMessageForId(messageList, 3254))
        badgeNumber.setIme(EditorInfo.IME_ACTION_GO) { startLogin() }

        loginDescription.text = getMessageForId(messageList, 6528)

        loginButton.setOnClickListener {
            startLogin()
        }

        forgotPasswordButton.text = getMessageForId(messageList, 6361)

        forgotPasswordButton.setOnClickListener {
            props.forgotClicked?.invoke()
        }
    }

    /**
     * Empty text only clears focus and sends nothing; any non-empty text, even only spaces, is
     * wrapped in a Badge and passed to badgeLoginClicked if it is set.
     */
    private fun startLogin() {
        if ((0 == badgeNumber.text.length)) {
            badgeNumber.clearFocus()

        } else {
            val badge = Badge(badgeNumber.text)
            props.badgeLoginClicked?.invoke(badge)
        }
    }

    /**
     * Stores the color so a later applyProps without a customization color reuses it.
     */
    private fun applyTheme(themeColor: Int) {
        this.themeColor = themeColor

        loginButton.setTextColor(themeColor)

        badgeNumber.setThemeColor(themeColor)
    }
}
