/*
 * Drives a show/hide password icon for an edit text: it holds the field, masks or unmasks it, and
 * reports the state back through the IconDelegate overrides. Clicks go to a ClickDispatcher with
 * action 0, which toggles the field's transformation method and then calls refreshIconState, as
 * setEditText and onSetup also do.
 */
package textfield.endicon;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.a_2;

public final class PasswordToggleDelegate extends IconDelegate {
    public EditText editText;
    /**
     * Default icon resource, replaced only when the constructor receives a non-zero id.
     */
    public int iconRes = 2131230931;
    public final ClickDispatcher clickListener = new ClickDispatcher(this, 0);

    public PasswordToggleDelegate(a_2 endLayout, int iconRes) {
        super(endLayout);
        if (iconRes != 0) {
            this.iconRes = iconRes;
        }
    }

    @Override
    public void onSetup() {
        refreshIconState();
    }

    @Override
    public int getContentDescriptionRes() {
        return 2131952264;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public boolean isIconActivatable() {
        return true;
    }

    @Override
    public boolean isPasswordVisible() {
        // Reports visible unless a PasswordTransformationMethod is set, so with no edit text
        // attached it returns true.
        TextView text = this.editText;
        /* android.widget.TextView#getTransformationMethod()
         * Returns the method for transforming text.
         * A transformation method can change the visible content of some or all
         * of the text.
         */

        return !(text != null && text.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public void setEditText(EditText editText) {
        this.editText = editText;
        // Attaching a field, or clearing it with null, refreshes the icon so it matches the new
        // state.
        refreshIconState();
    }

    @Override
    public void applyPasswordTransform() {
        // Masks the text only when its input type equals one of the four listed values exactly;
        // any other input type keeps its current transformation.
        TextView text = this.editText;
        if (text != null && (text.getInputType() == 16 || text.getInputType() == 128
                || text.getInputType() == 144 || text.getInputType() == 224)) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void resetPasswordVisibility() {
        // Unlike applyPasswordTransform, masks the text whatever its input type, doing nothing
        // only when no edit text is attached.
        TextView text = this.editText;
        if (text != null) {
            text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }
}
