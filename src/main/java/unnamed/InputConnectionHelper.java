package unnamed;

import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper functions that deal with basic features of the InputConnection class.
 */

public final class InputConnectionHelper {


    /**
     * Passes a default request and flags 0. Android may return null when the editor cannot supply
     * the text, so callers must check for it.
     */
    public static final ExtractedText getExtractedText(InputConnection receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        return receiver$0.getExtractedText(new ExtractedTextRequest(), 0);
    }

    /**
     * Replaces the character before the given position with a period followed by a space.
     */

    public static final void replaceWithPeriod(InputConnection receiver$0, int position) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        // Selects only the one character before position, so the commit below replaces it.
        // Position must be at least 1.
        receiver$0.setSelection(position - 1, position);
        receiver$0.beginBatchEdit();
        // A cursor position of 1 leaves the cursor after the committed ". ".
        receiver$0.commitText((CharSequence) ". ", 1);
        receiver$0.endBatchEdit();
    }

    /**
     * Replaces the text around the cursor with the old text of the suggestion, while maintaining
     * other text that surrounds it. This method does NOT add a space at the end of the committed text.
     */

    public static final void replaceSuggestion(InputConnection receiver$0,
            SuggestionInfo info) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        Intrinsics.checkParameterIsNotNull(info, "info");
        // Both counts are taken from the cursor: start 4, end 9 and cursor 6 delete 2 characters
        // before and 3 after. The delete runs before the batch edit.
        receiver$0.deleteSurroundingText(info.getCursorIndex() - info.getStartOffset(),
                info.getEndOffset() - info.getCursorIndex());
        receiver$0.beginBatchEdit();
        receiver$0.commitText((CharSequence) info.getOldText(), 1);
        receiver$0.endBatchEdit();
    }

    /**
     * Replaces the text around the cursor with the new text of the suggestion. A space is added
     * afterwards for speech, or when the suggestion reaches the last index of the text.
     */

    public static final void applySuggestion(InputConnection receiver$0,
            SuggestionInfo info, boolean forSpeech) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        Intrinsics.checkParameterIsNotNull(info, "info");
        int deleteBefore = info.getCursorIndex() - info.getStartOffset();
        int deleteAfter = info.getEndOffset() - info.getCursorIndex();
        String suffix = "";
        // A space is added for speech, or when endOffset is not below lastIndex, meaning the word
        // reaches the end of the text.
        if (!(!forSpeech && info.getEndOffset() < info.getLastIndex())) {
            suffix = " ";
        }
        String newText = info.getNewText() + suffix;
        receiver$0.deleteSurroundingText(deleteBefore, deleteAfter);
        receiver$0.beginBatchEdit();
        receiver$0.commitText((CharSequence) newText, 1);
        receiver$0.endBatchEdit();

        // Keeps info in step with the committed text, suffix included. Start 10 with "cat " gives
        // end 14 and cursor 14.
        info.setEndOffset(info.getStartOffset() + newText.length());
        info.setCursorIndex(info.getEndOffset());
    }


    public static final void moveCursorToEnd(InputConnection receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        ExtractedText extractedText = getExtractedText(receiver$0);
        if (extractedText != null) {
            // Moves only when the selection is non-empty. A plain cursor is left where it is.
            if ((extractedText.selectionEnd - extractedText.selectionStart) > 0) {
                int position = extractedText.text.length();
                receiver$0.setSelection(position, position);
            }
        }
    }


    public static final void replaceTextBeforeCursor(InputConnection receiver$0,
            SuggestionInfo info) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        Intrinsics.checkParameterIsNotNull(info, "info");
        // Collapses the cursor to startOffset first, so the delete removes exactly end - start
        // characters of the old span wherever the cursor was.
        receiver$0.setSelection(info.getStartOffset(), info.getStartOffset());
        receiver$0.deleteSurroundingText(0, info.getEndOffset() - info.getStartOffset());
        receiver$0.beginBatchEdit();
        receiver$0.commitText((CharSequence) info.getNewText(), 1);
        receiver$0.endBatchEdit();
    }


    public static final void replaceSelection(InputConnection receiver$0,
            SuggestionInfo info) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        Intrinsics.checkParameterIsNotNull(info, "info");
        // Selecting the span lets commitText replace it, so no separate delete is needed.
        receiver$0.setSelection(info.getStartOffset(), info.getEndOffset());
        receiver$0.beginBatchEdit();
        receiver$0.commitText((CharSequence) info.getNewText(), 1);
        receiver$0.endBatchEdit();
    }

}
