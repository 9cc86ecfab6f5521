package unnamed;

import com.afollestad.materialdialogs.DialogAction;

public final class ActionSwitchMap {
    /**
     * Maps the ordinal of DialogAction.POSITIVE to 1, and other constants stay 0.
     */
    public static final int[] $SwitchMap$com$afollestad$materialdialogs$DialogAction = new int[DialogAction.values().length];

    static {
        $SwitchMap$com$afollestad$materialdialogs$DialogAction[DialogAction.POSITIVE.ordinal()] = 1;
    }
}
