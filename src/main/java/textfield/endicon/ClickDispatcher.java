/*
 * Routes clicks from several screens through one View.OnClickListener: the integer action chosen
 * at construction decides how owner is cast and which call a click makes. Actions 0 to 6 each have
 * their own case, and any other value falls to the login case, so owner must match the type its
 * action expects or the cast throws ClassCastException. Action 0 flips a PasswordToggleDelegate's
 * edit text between masked and plain text, action 5 forwards the clicked view's SectorTag data to
 * a StageSectorAdapter, and the remaining actions hand the click to a fragment or its view model.
 */
package textfield.endicon;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import billing.BillingConfirmationFragment;
import billing.BillingConfirmationViewModel;
import confirmation.ConfirmationFragment;
import confirmation.ConfirmationViewModel;
import presentation.feature.failure.FailureActionDialogFragment;
import login.LoginFragment;
import presentation.core.fragment.BaseFragment;
import presentation.feature.stage.widget.StageListView;
import presentation.feature.stage.widget.StageSectorAdapter;
import app.promocode.PromoCodeFragment;
import app.rename.RenameFragment;

/** Click listener shared by several owners; the action selects what the owner is and what a click does. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed at construction; selects the switch case used by every click.
     */
    public final int action;
    public final Object owner;

    public ClickDispatcher(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                PasswordToggleDelegate delegate = (PasswordToggleDelegate) owner;
                TextView editText = delegate.editText;
                if (editText != null) {
                    // The cursor end is read before the transformation method changes so it can be
                    // put back afterwards; getSelectionEnd gives -1 when there is no selection,
                    // and the check below skips that case.
                    int selection = editText.getSelectionEnd();
                    TextView text = delegate.editText;
                    // A field masked by PasswordTransformationMethod is switched to plain text;
                    // any other state, including no transformation at all, becomes masked.
                    if (text != null && text.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.editText.setTransformationMethod(null);
                    } else {
                        delegate.editText.setTransformationMethod(
                                PasswordTransformationMethod.getInstance()
                        );
                    }
                    // restore cursor position
                    if (selection >= 0) {
                        delegate.editText.setSelection(selection);
                    }
                    // Lets the delegate update its icon to the new masked or plain state.
                    delegate.refreshIconState();
                }
                break;
            }

            case 1: {
                PromoCodeFragment fragment = (PromoCodeFragment) owner;
                fragment.getViewModel().onIconClick();
                break;
            }

            case 2: {
                ConfirmationFragment fragment = (ConfirmationFragment) owner;
                ((ConfirmationViewModel) fragment.viewModelLazy.getValue()).accept();
                break;
            }

            case 3: {
                BaseFragment fragment = (FailureActionDialogFragment) owner;
                fragment.sendPopSelf();
                break;
            }

            case 4: {
                RenameFragment fragment = (RenameFragment) owner;
                fragment.getViewModel().onIconClick();
                break;
            }

            case 5: {
                StageSectorAdapter adapter = (StageSectorAdapter) owner;
                Object tag = v.getTag();
                // A tag that is missing or of another type yields null, and the click is then
                // ignored.
                StageListView.SectorTag sTag = tag instanceof StageListView.SectorTag
                        ? (StageListView.SectorTag) tag
                        : null;
                if (sTag != null) {
                    adapter.onItemClick.invoke(sTag.data);
                }
                break;
            }

            case 6: {
                BillingConfirmationFragment fragment = (BillingConfirmationFragment) owner;
                ((BillingConfirmationViewModel) fragment.viewModelLazy.getValue()).close();
                break;
            }

            // Every action outside 0 to 6 lands here, so a wrong action value shows up as a
            // ClassCastException on the owner.
            default: {
                LoginFragment fragment = (LoginFragment) owner;
                fragment.getLoginViewModel2().onActionClick();
                break;
            }
        }
    }

}
