/*
 * Static helpers written as receiver-style extensions: they read the app's private preferences,
 * inflate views, build centered MaterialDialog prompts, render HTML text, open the plans page in a
 * chooser and size CircleIndicator dots to the item count. They keep no state of their own; the
 * plans link reads the signed-in email from SessionManager and the base address from ServerUrls.
 * Receivers and required arguments are checked first, so a null there throws before any work.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrinia.correctenglish.R;
import com.belrinia.correctenglish.model.CEAccount;

import java.net.URLEncoder;
import java.util.ArrayList;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;
import me.relex.circleindicator.CircleIndicator;

public final class AppUtilsKt {
    /**
     * Every caller gets the same app-private preferences file named CE_APP, so values written
     * through one Context are read back through any other.
     */
    public static final SharedPreferences getPrefs(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        SharedPreferences sharedPreferences = context.getSharedPreferences("CE_APP", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "getSharedPreferences(App\u2026ME, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }


    /**
     * Inflates against the parent so its layout params apply; when attachToRoot is true the view
     * is also added and LayoutInflater returns the parent instead of the new view.
     */
    public static final View inflate(ViewGroup viewGroup, int layoutId, boolean attachToRoot) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "receiver$0");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, attachToRoot);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont\u2026tRes, this, attachToRoot)");
        return inflate;
    }

    /**
     * AlertDialog to provide one Dismiss button
     */
    public static final void showDialog(AppCompatActivity appCompatActivity, String title, String message, String positiveText) {
        Intrinsics.checkParameterIsNotNull(appCompatActivity, "receiver$0");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(positiveText, "positiveText");
        // The single positive button uses the shared DismissListener, so clicking it only closes
        // the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(appCompatActivity);
        builder.title(title);
        builder.titleGravity(GravityEnum.CENTER);
        builder.content(message);
        builder.contentGravity(GravityEnum.CENTER);
        builder.positiveText(positiveText);
        builder.onPositive(DismissListener.INSTANCE);
        builder.show();
    }

    /**
     * Alert dialog with colored button texts and an optional negative button
     */
    public static final void showColoredDialog(AppCompatActivity appCompatActivity, String str, String str2, String str3, MaterialDialog.SingleButtonCallback singleButtonCallback, int i, int i2, String str4) {
        Intrinsics.checkParameterIsNotNull(appCompatActivity, "receiver$0");
        Intrinsics.checkParameterIsNotNull(str, "message");
        Intrinsics.checkParameterIsNotNull(str2, "positiveText");
        Intrinsics.checkParameterIsNotNull(singleButtonCallback, "listener");
        Context context = appCompatActivity;
        // One listener serves both buttons and tells them apart by the DialogAction it receives;
        // the two color arguments are resource ids resolved through ContextCompat, not color
        // values.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(str);
        builder.contentGravity(GravityEnum.CENTER);
        // -16777216 is the ARGB int 0xFF000000, opaque black.
        builder.contentColor(-16777216);
        builder.positiveText(str2);
        builder.positiveColor(ContextCompat.getColor(context, i));
        builder.onPositive(singleButtonCallback);
        // A null negative text means no negative button at all, and the negative color is then
        // never resolved.
        if (str3 != null) {
            builder.negativeText(str3);
            builder.negativeColor(ContextCompat.getColor(context, i2));
            builder.onNegative(singleButtonCallback);
        }
        builder.tag(str4);
        builder.show();
    }

    /**
     * Fills omitted optional arguments from the mask: bit 16 gives the colorPrimary positive
     * color, 32 a black negative color, 64 a null tag. For example mask 48 keeps the caller's tag
     * but uses both default colors.
     */
    public static /* synthetic */ void showColoredDialog$default(AppCompatActivity appCompatActivity, String str, String str2, String str3, MaterialDialog.SingleButtonCallback singleButtonCallback, int i, int i2, String str4, int i3, Object obj) {
        if ((i3 & 16) != 0) {
            i = R.color.colorPrimary;
        }
        if ((i3 & 32) != 0) {
            i2 = android.R.color.black;
        }
        if ((i3 & 64) != 0) {
            str4 = null;
        }
        showColoredDialog(appCompatActivity, str, str2, str3, singleButtonCallback, i, i2, str4);
    }

    public static final void setHtmlText(TextView textView, String str) {
        Intrinsics.checkParameterIsNotNull(textView, "receiver$0");
        Intrinsics.checkParameterIsNotNull(str, "text");
        // API 24 and up needs the flags overload; flag 0 is the legacy mode, matching the
        // single-argument call used below 24.
        textView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(str, 0) : Html.fromHtml(str));
    }

    /**
     * Opens the plans page through an app chooser with the email URL-encoded, so for example "a
     * b&c" is sent as "a+b%26c".
     */
    public static final void openPgUrl(Context context) {
        try {
            Intrinsics.checkParameterIsNotNull(context, "receiver$0");

            CEAccount account = SessionManager.Companion.getInstance().getAccount();
            String emailAddress;
            // No account or no stored email falls back to an empty value, giving
            // "?useremail=&source=in-app-android".
            if (account == null || (emailAddress = account.getEmailAddress()) == null) {
                emailAddress = "";
            }
            String str = ("?useremail=" + URLEncoder.encode(emailAddress, "UTF-8") + "&source=in-app-android");

            str = ServerUrls.INSTANCE.getPlansUrl() + str;
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the chooser; the full
            // address is logged only after the start call returns.
            context.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(str)), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            DeviceLog.INSTANCE.logDebug("PG Url", str);
        } catch (Throwable thrown) {
            // Rethrown unchanged, including the checked exception URLEncoder.encode declares,
            // without a throws clause here.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is and the
        // RuntimeException return is never reached.
        throw (T) thrown;
    }

    /**
     * Mode 1 uses 5 dp dots and margins under 25 items, 4 dp dots from 25 to 35 and 3 dp from 36,
     * both with 3 dp margins; mode 2 uses 4 dp dots with 5 dp margins under 40 items, else 3 dp
     * with 4 dp. Any other mode leaves sizes untouched.
     */
    public static final void setupIndicator(CircleIndicator circleIndicator, int i, ArrayList<?> arrayList) {
        int width;
        int height;
        int margin;
        Intrinsics.checkParameterIsNotNull(circleIndicator, "receiver$0");
        Intrinsics.checkParameterIsNotNull(arrayList, "itemsList");
        switch (i) {
            case 1:
                if (arrayList.size() < 25) {
                    width = circleIndicator.dip2px(5.0f);
                    height = circleIndicator.dip2px(5.0f);
                    margin = circleIndicator.dip2px(5.0f);
                } else {
                    if (arrayList.size() < 36) {
                        width = circleIndicator.dip2px(4.0f);
                        height = circleIndicator.dip2px(4.0f);
                    } else {
                        width = circleIndicator.dip2px(3.0f);
                        height = circleIndicator.dip2px(3.0f);
                    }
                    margin = circleIndicator.dip2px(3.0f);
                }
                circleIndicator.configureIndicator(width, height, margin, R.animator.scale_with_alpha, 0, R.drawable.round_drawable_black, R.drawable.round_drawable_grey);
                break;
            case 2:
                if (arrayList.size() < 40) {
                    width = circleIndicator.dip2px(4.0f);
                    height = circleIndicator.dip2px(4.0f);
                    margin = circleIndicator.dip2px(5.0f);
                } else {
                    width = circleIndicator.dip2px(3.0f);
                    height = circleIndicator.dip2px(3.0f);
                    margin = circleIndicator.dip2px(4.0f);
                }
                circleIndicator.configureIndicator(width, height, margin, R.animator.scale_with_alpha, 0, R.drawable.round_drawable_black, R.drawable.round_drawable_grey);
                break;
        }
        // Only a visible indicator gets a layout pass queued 100 ms later.
        if (circleIndicator.isShown()) {
            circleIndicator.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    circleIndicator.requestLayout();
                }
            }, 100);
        }
    }
}
