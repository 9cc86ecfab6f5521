package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the progress HUD library, which is not served: a plain dialog with a spinner and
 * a label, built with the calls the screens make.
 */
public final class ProgressDialog {
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final TextView label;

    private ProgressDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        label = new TextView(context);
        layout.addView(label);
        dialog.setContentView(layout);
    }

    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }

    /** Only the spinning style exists here. */
    public ProgressDialog setStyle(Style style) {
        return this;
    }

    public ProgressDialog setLabel(String text) {
        label.setText(text);
        return this;
    }

    public ProgressDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** Ordering between several HUDs is not kept: one dialog shows at a time. */
    public ProgressDialog setPriority(int priority) {
        return this;
    }

    public ProgressDialog setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public ProgressDialog show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
