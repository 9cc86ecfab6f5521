package unnamed;

import com.belrinia.correctenglish.keyboard.KeyboardService;

/**
 * Maps each Status ordinal to a case number from 1 to 6, and statuses not listed stay 0. Tables
 * are built from ordinals at class load, so a new Status needs an entry here.
 */
public final class KeyboardErrorSwitchMap {
    public static final int[] $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$Status = new int[KeyboardService.Status.values().length];

    static {
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$Status[KeyboardService.Status.NoInternet.ordinal()] = 1;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$Status[KeyboardService.Status.NoSignIn.ordinal()] = 2;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$Status[KeyboardService.Status.TrialIsOver.ordinal()] = 3;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$Status[KeyboardService.Status.GcSuggestionApply.ordinal()] = 4;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$Status[KeyboardService.Status.AcSuggestionApply.ordinal()] = 5;
        $SwitchMap$com$vantage$correctenglish$keyboard$KeyboardService$Status[KeyboardService.Status.GoodToGo.ordinal()] = 6;
    }
}
