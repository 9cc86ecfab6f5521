package unnamed;

public final class ActionSwitchMap {
    /**
     * Maps the ordinal of lg.POSITIVE to 1, and other constants stay 0.
     */
    public static final int[] $SwitchMap$unnamed$lg = new int[lg.values().length];

    static {
        $SwitchMap$unnamed$lg[lg.POSITIVE.ordinal()] = 1;
    }
}
