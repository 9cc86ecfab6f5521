package unnamed;

import com.afollestad.materialdialogs.DialogAction;

public final class ActionSwitchMap {
    /**
     * Maps the ordinal of lg.POSITIVE to 1, and other constants stay 0.
     */
    public static final int[] $SwitchMap$unnamed$lg = new int[DialogAction.values().length];

    static {
        $SwitchMap$unnamed$lg[DialogAction.POSITIVE.ordinal()] = 1;
    }
}
