/*
 * Builds two identical lookup tables indexed by the ordinal of KeyboardService.ShiftState. Each
 * translates SmallCase to 1, SingleCaps to 2 and FullCaps to 3, so a switch can branch on a fixed
 * number. Both arrays are sized to the enum when the class loads, so any other constant reads 0.
 */
package unnamed;

import com.belrinia.correctenglish.keyboard.KeyboardService;

public final class KeyboardCaseSwitchMap {
    public static final int[] $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState = new int[KeyboardService.ShiftState.values().length];
    public static final int[] $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState$;

    static {
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState[KeyboardService.ShiftState.SmallCase.ordinal()] = 1;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState[KeyboardService.ShiftState.SingleCaps.ordinal()] = 2;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState[KeyboardService.ShiftState.FullCaps.ordinal()] = 3;
        // The second table is created and filled only after the first, with the same three values.
        // Neither is changed afterwards by this class.
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState$ = new int[KeyboardService.ShiftState.values().length];
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState$[KeyboardService.ShiftState.SmallCase.ordinal()] = 1;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState$[KeyboardService.ShiftState.SingleCaps.ordinal()] = 2;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$CapsState$[KeyboardService.ShiftState.FullCaps.ordinal()] = 3;
    }
}
