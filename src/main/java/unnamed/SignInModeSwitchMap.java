/*
 * Translates SignInActivity.Mode ordinals into case numbers: SignIn becomes 1, SignUp 2 and Forgot
 * 3. Any other constant of the enum reads 0.
 */
package unnamed;

import com.belrinia.correctenglish.ui.login.SignInActivity;

public final class SignInModeSwitchMap {
    public static final int[] $SwitchMap$com$vantage$correctenglish$ui$login$SignInActivity$Mode = new int[SignInActivity.Mode.values().length];

    static {
        $SwitchMap$com$vantage$correctenglish$ui$login$SignInActivity$Mode[SignInActivity.Mode.SignIn.ordinal()] = 1;
        $SwitchMap$com$vantage$correctenglish$ui$login$SignInActivity$Mode[SignInActivity.Mode.SignUp.ordinal()] = 2;
        $SwitchMap$com$vantage$correctenglish$ui$login$SignInActivity$Mode[SignInActivity.Mode.Forgot.ordinal()] = 3;
    }
}
