/*
 * Maps each KeyboardService.KeyboardStatus ordinal to a case number from 1 to 6, in the order
 * NoInternet, NoSignIn, TrialIsOver, GcSuggestionApply, AcSuggestionApply, GoodToGo. The array
 * length follows the enum size, so a status without an entry here reads 0.
 */
package unnamed;

import com.belrinia.correctenglish.keyboard.KeyboardService;

public final class KeyboardErrorSwitchMap {
    public static final int[] $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$KeyboardStatus = new int[KeyboardService.KeyboardStatus.values().length];

    static {
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$KeyboardStatus[KeyboardService.KeyboardStatus.NoInternet.ordinal()] = 1;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$KeyboardStatus[KeyboardService.KeyboardStatus.NoSignIn.ordinal()] = 2;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$KeyboardStatus[KeyboardService.KeyboardStatus.TrialIsOver.ordinal()] = 3;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$KeyboardStatus[KeyboardService.KeyboardStatus.GcSuggestionApply.ordinal()] = 4;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$KeyboardStatus[KeyboardService.KeyboardStatus.AcSuggestionApply.ordinal()] = 5;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$KeyboardStatus[KeyboardService.KeyboardStatus.GoodToGo.ordinal()] = 6;
    }
}
