/*
 * Provides an email-and-password login form: each constructor inflates the layout, bindView looks
 * up the children, and applyProps sets validators, labels, input types, texts, theme color and
 * click handlers. bindView must run before applyProps, because applyProps uses the lateinit views.
 * The login button and the Go action on the password field both call startLogin. startLogin sends
 * a User to emailLoginClicked only when both fields are filled and the email validator passes.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.login.view

import android.content.Context
import android.text.InputType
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
import com.dradavia.personifyevents.utils.EmailValidator
import com.dradavia.personifyevents.utils.EmptyTextValidator
import com.dradavia.personifyevents.utils.TextInputComponent

class EmailLoginView : LinearLayout, ICustomView<LoginViewProps> {

    private lateinit var email: TextInputComponent
    private lateinit var password: TextInputComponent
    private lateinit var loginDescription: TextView
    private lateinit var loginButton: AppCompatButton
    private lateinit var forgotPasswordButton: AppCompatButton
    private var themeColor: Int = 0
    /**
     * Read at click time, so handlers use the callbacks from the latest applyProps call.
     */
    private var props: LoginViewProps = LoginViewProps()
    private var messageList: List<Message> = listOf()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_email_login, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_email_login, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.a_event_details_f_email_login, this)
    }

    override fun bindView() {
        email = findViewById(R.id.email)
        password = findViewById(R.id.password)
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

        // startLogin runs only the email validator itself; the password validator is just attached
        // here.
        email.setValidator(EmailValidator(getMessageForId(messageList, 6126)))
        email.setLabel(getMessageForId(messageList, 88))
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)

        password.setValidator(EmptyTextValidator(getMessageForId(messageList, 6132)))
        password.setLabel(getMessageForId(messageList, 74))
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // Only the password field starts login from the keyboard's Go action.
        password.setIme(EditorInfo.IME_ACTION_GO) { startLogin() }

        // Texts come from the props' message list by id through getMessageForId.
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
     * If either field is empty, both lose focus and nothing is sent. Otherwise email.validate()
     * must return true before a User of email and password goes to emailLoginClicked, if set; the
     * password only needs to be non-empty.
     */
    private fun startLogin() {
        if ((0 == email.text.length) || (0 == password.text.length)) {
            email.clearFocus()
            password.clearFocus()

        } else {
            if (email.validate()) {
                val user = User(email.text, password.text)
                props.emailLoginClicked?.invoke(user)
            }
        }
    }

    /**
     * Stores the color so a later applyProps without a customization color reuses it, and tints
     * both inputs.
     */
    private fun applyTheme(themeColor: Int) {
        this.themeColor = themeColor

        loginButton.setTextColor(themeColor)

        email.setThemeColor(themeColor)
        password.setThemeColor(themeColor)
    }
}
