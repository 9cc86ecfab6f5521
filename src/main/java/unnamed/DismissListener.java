/*
 * Shared stateless click handler that closes whichever dialog fired it; showDialog attaches the
 * one INSTANCE to its positive button, and which action was clicked is ignored.
 */
package unnamed;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the dialog when its button is clicked
 */
final class DismissListener implements MaterialDialog.SingleButtonCallback {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction which) {
        Intrinsics.checkParameterIsNotNull(materialDialog, "dialog");
        Intrinsics.checkParameterIsNotNull(which, "<anonymous parameter 1>");
        materialDialog.dismiss();
    }
}
