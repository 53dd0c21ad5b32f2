package confirmation

import android.content.Context
import app.model.ConfirmationScreen
import app.model.Template

/**
 * The confirmation dialog's model for logging [account] out of the shop account (the account row's sign-out action):
 * the title names the account, the buttons keep or log out.
 */
fun confirmationScreen(context: Context, account: String): ConfirmationScreen =
    ConfirmationScreen(
        Template(context.getString(R.string.account_logout_confirmation_title, account)),
        Template(context.getString(R.string.account_logout_confirmation_cancel)),
        Template(context.getString(R.string.account_logout_confirmation_ok)),
    )
