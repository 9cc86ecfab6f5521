package unnamed;

/**
 * Dismisses the dialog when its button is clicked
 */
final class DismissListener implements lk.j {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void a(lk materialDialog, lg which) {
        baq.b(materialDialog, "dialog");
        baq.b(which, "<anonymous parameter 1>");
        // One shared stateless instance; which button was pressed is ignored.
        materialDialog.dismiss();
    }
}
