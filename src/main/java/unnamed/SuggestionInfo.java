/*
 * Holds one correction: the text found in the editor, its replacement, the span it occupies, the
 * cursor position and the last index of the whole edited text. Offsets and the cursor can be moved
 * after creation, while lastIndex stays fixed. The attached suggestion model is left out of
 * equality, hashing and toString, so two infos with different models still compare equal.
 */
package unnamed;

import com.belrinia.correctenglish.model.GcSuggestionModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data structure to hold the information about a single suggestion, including its position.
 */

public final class SuggestionInfo {

    private String oldText;
    private String newText;
    /**
     * startOffset and endOffset form a half-open span into the edited text, as produced by
     * substring(start, end) in the parser.
     */
    private int startOffset;
    private int endOffset;
    /**
     * The cursor need not lie inside the span. When the cursor sits on a boundary, the parser
     * keeps the original position here while the span covers the neighbouring word.
     */
    private int cursorIndex;

    /**
     * The last index (NOT length) of the text that is currently being edited
     */
    private final int lastIndex;
    private GcSuggestionModel suggestion;

    public final GcSuggestionModel getSuggestion() {
        return suggestion;
    }

    public final void setSuggestion(GcSuggestionModel gcSuggestionModel) {
        suggestion = gcSuggestionModel;
    }

    public SuggestionInfo(String oldText, String newText, int startOffset, int endOffset,
            int cursorIndex, int lastIndex) {
        Intrinsics.checkParameterIsNotNull(oldText, "oldText");
        Intrinsics.checkParameterIsNotNull(newText, "newText");
        this.oldText = oldText;
        this.newText = newText;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.cursorIndex = cursorIndex;
        this.lastIndex = lastIndex;
    }


    public final void setOldText(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.oldText = value;
    }

    public final String getOldText() {
        return this.oldText;
    }

    public final void setStartOffset(int value) {
        this.startOffset = value;
    }

    public final void setEndOffset(int value) {
        this.endOffset = value;
    }

    public final void setNewText(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.newText = value;
    }

    public final String getNewText() {
        return this.newText;
    }

    public final void setCursorIndex(int value) {
        this.cursorIndex = value;
    }

    public final int getStartOffset() {
        return this.startOffset;
    }

    public final int getEndOffset() {
        return this.endOffset;
    }

    public final int getCursorIndex() {
        return this.cursorIndex;
    }

    public final int getLastIndex() {
        return this.lastIndex;
    }

    @Override
    public String toString() {
        return "SuggestionInfo(oldText=" + this.oldText + ", newText=" + this.newText + ", startOffset=" + this.startOffset + ", endOffset=" + this.endOffset + ", cursorIndex=" + this.cursorIndex + ", lastIndex=" + this.lastIndex + ")";
    }

    @Override
    public int hashCode() {
        String value = this.oldText;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.newText;
        // Uses the usual 31-multiplier chain, with a null oldText or newText contributing 0. The
        // fields are the same six that equals compares, so equal infos hash alike.
        return (((((result + (value != null ? value.hashCode() : 0)) * 31 + this.startOffset) * 31 + this.endOffset) * 31 + this.cursorIndex) * 31 + this.lastIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SuggestionInfo) {
                SuggestionInfo other = (SuggestionInfo) o;
                if (Intrinsics.areEqual(this.oldText, other.oldText) && Intrinsics.areEqual(this.newText, other.newText) && this.startOffset == other.startOffset && this.endOffset == other.endOffset && this.cursorIndex == other.cursorIndex && this.lastIndex == other.lastIndex) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies every field except the suggestion model, which stays null in the copy.
     */
    public SuggestionInfo(SuggestionInfo info) {
        this(info.oldText, info.newText, info.startOffset, info.endOffset, info.cursorIndex, info.lastIndex);
    }

    public SuggestionInfo() {
        // An empty placeholder: both texts are empty strings, and the offsets, the cursor and
        // lastIndex are all 0.
        this("", "", 0, 0, 0, 0);
    }
}
