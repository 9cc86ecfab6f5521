/*
 * Locates words and their spans in editor text, and unpacks suggestion XML. getSentenceBounds
 * narrows a span around a position using newline, period and space delimiters found by
 * findPreviousBoundary and findBoundary, then tightens it to the nearest non-word characters.
 * getSuggestionAt and getWordAt trim that span into a word, retrying once at a neighbouring
 * position when the cursor sits on a boundary. getWordAtEditor aligns a checker word with the
 * editor text through getWordAt. All methods are static and keep no state.
 */
package unnamed;

import java.io.Reader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class SuggestionParser {

    /**
     * Returns the text between the first two double quotes, or an empty string.
     */
    public static final String extractQuotedText(String receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        String str = "";
        int beginIndex = StringsKt.indexOf(receiver$0, "\"", 0, false);
        // With no quote at all, beginIndex is -1 and this search starts at 0; the guard below
        // discards the result either way. For say "hi" now the result is hi, and with a single
        // quote it is an empty string.
        int endIndex = StringsKt.indexOf(receiver$0, "\"", beginIndex + 1, false);
        if (!((beginIndex < 0) || (endIndex < 0))) {
            int i = beginIndex + 1;
            str = receiver$0.substring(i, endIndex);
            Intrinsics.checkExpressionValueIsNotNull(str, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        }
        return str;
    }

    /**
     * Finds the first delimiter at or after startPos, or the length when there is none, capped at
     * endPos. For "ab.cd" with '.', start 0 and cap 5 the result is 2; with cap 1 it is 1.
     */
    public static final int findBoundary(String receiver$0, char delimiter, int startPos, int endPos) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        int nextDelim = StringsKt.indexOf(receiver$0, delimiter, startPos, false);
        if (nextDelim == -1) {
            nextDelim = receiver$0.length();
        }
        return endPos <= nextDelim ? endPos : nextDelim;
    }

    /**
     * Mirrors findBoundary: finds the last delimiter at or before startPos, or 0 when there is
     * none, raised to at least endPos. For "ab.cd" with '.', start 4 and floor 0 the result is 2;
     * with floor 3 it is 3.
     */
    public static final int findPreviousBoundary(String receiver$0, char delimiter, int startPos, int endPos) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        int nextDelim = StringsKt.lastIndexOf(receiver$0, delimiter, startPos, false);
        if (nextDelim == -1) {
            nextDelim = 0;
        }
        return endPos >= nextDelim ? endPos : nextDelim;
    }


    /**
     * Counts characters from the start until the first one that fails the isWhitespace test. An empty
     * string gives 0.
     */
    public static final int countLeadingSpaces(String receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        int spaces = 0;
        int index = 0;
        int length = receiver$0.length();

        while (index < length) {
            char lowercaseChar = receiver$0.charAt(index);
            if (!CharsKt.isWhitespace(lowercaseChar)) {
                break;
            }
            spaces++;
            index++;
        }
        return spaces;
    }

    /**
     * Returns the start and end of the word around the position, bounded by newlines, periods,
     * spaces and other non-word characters.
     */
    public static final Pair<Integer, Integer> getSentenceBounds(String receiver$0, int position) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        int firstNewline = 0;
        int lastNewline = 0;
        int firstPeriod = 0;
        int lastPeriod = 0;
        int firstSpace = 0;
        int lastSpace = 0;

        int length = receiver$0.length();
        // Each pair narrows the previous one: newlines bound the periods, and periods bound the
        // spaces. firstSpace and lastSpace therefore end at the nearest delimiter of any of the
        // three kinds, or at 0 and the length. The start points at the delimiter itself, not past
        // it.
        if (position <= length) {
            firstNewline = findPreviousBoundary(receiver$0, '\n', position, 0);
            lastNewline = findBoundary(receiver$0, '\n', position, length);
            firstPeriod = findPreviousBoundary(receiver$0, '.', position, firstNewline);
            lastPeriod = findBoundary(receiver$0, '.', position, lastNewline);
            firstSpace = findPreviousBoundary(receiver$0, ' ', position, firstPeriod);
            lastSpace = findBoundary(receiver$0, ' ', position, lastPeriod);
        } else {
            // A position past the end collapses the span to the text length, so callers get an
            // empty word there.
            firstSpace = receiver$0.length();
            lastSpace = receiver$0.length();
        }

        // Only a non-empty span is tightened. The regex treats any character other than a letter,
        // digit, caret, hyphen or apostrophe as a break.
        if (lastSpace - firstSpace > 0) {

            int start = 0;
            int end = lastSpace;
            String text = receiver$0.substring(start, end);
            Intrinsics.checkExpressionValueIsNotNull(text, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            Matcher match = Pattern.compile("[^a-zA-Z0-9^\\-']").matcher((CharSequence) text);
            boolean result = match.find(firstSpace);
            while (result) {
                int nonLetterIndex = match.start();
                // Breaks before the position pull the start forward. The first break at or after
                // the position becomes the end and stops the loop. In "Hi, you" at 1, the comma at
                // 2 ends the span, giving (0, 2); at 5 the result is (3, 7), where 3 is the space.
                if ((firstSpace <= nonLetterIndex) && (position > nonLetterIndex)) {
                    firstSpace = nonLetterIndex;
                    result = match.find();
                } else {
                    lastSpace = nonLetterIndex;
                    break;
                }
            }
        }
        return new Pair<>(Integer.valueOf(firstSpace), Integer.valueOf(lastSpace));
    }


    public static final SuggestionInfo getSuggestionAt(String receiver$0, int position, int iteration) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");

        Pair<Integer, Integer> bounds = getSentenceBounds(receiver$0, position);
        int beginPosition = bounds.getFirst();
        int endPosition = bounds.getSecond();

        // Here the span is empty and sits exactly on the cursor, as for the space in "Hi you" at
        // 2. Iteration 0 allows one retry, one position forward or back. For that text the letter
        // before wins, giving oldText Hi with span 0 to 2 while the cursor stays 2.
        if (beginPosition == endPosition && endPosition == position && iteration == 0) {
            int loop = iteration + 1;

            if (beginPosition < StringsKt.getLastIndex(receiver$0)
                    && Character.isLetterOrDigit(receiver$0.charAt(beginPosition))) {

                // The retry passes iteration 1, so it cannot recurse again. The cursor is reset
                // because the recursive call recorded the shifted position.
                SuggestionInfo nextInfo = getSuggestionAt(receiver$0, position + 1, loop);
                nextInfo.setCursorIndex(position);
                return nextInfo;
            }

            if (beginPosition > 0 &&
                    Character.isLetterOrDigit(receiver$0.charAt(beginPosition - 1))) {

                SuggestionInfo previousInfo = getSuggestionAt(receiver$0, position - 1, loop);
                previousInfo.setCursorIndex(position);

                return previousInfo;
            }
        }

        // A nonzero start points at the delimiter found above, so it is stepped over. The next
        // check drops one more non-word character, which also covers a delimiter at index 0.
        if (beginPosition != 0 && beginPosition != endPosition) {
            beginPosition++;
        }


        if (beginPosition < endPosition &&
                Pattern.matches("[^a-zA-Z0-9^\\-']",
                        (CharSequence) String.valueOf(receiver$0.charAt(beginPosition)))) {
            beginPosition += 1;
        }

        int start = beginPosition;
        int end = endPosition == -1 ? receiver$0.length() : endPosition;

        String word = receiver$0.substring(start, end);
        Intrinsics.checkExpressionValueIsNotNull(word, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        // lastIndex is the length minus one, and newText starts empty.
        return new SuggestionInfo(word, "", start, end, position,
                StringsKt.getLastIndex(receiver$0));
    }


    /**
     * Returns the word at the position passed in as a parameter, using getSentenceBounds() to find
     * its start and end. When the position lies on a boundary, the neighbouring word is tried once.
     */

    public static final String getWordAt(String receiver$0, int position, int iteration) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");

        Pair<Integer, Integer> bounds = getSentenceBounds(receiver$0, position);
        int beginPosition = bounds.getFirst();
        int endPosition = bounds.getSecond();

        if (beginPosition == endPosition && endPosition == position && iteration == 0) {
            int loop = iteration + 1;

            // This forward test looks at the character after the boundary, so for "Hi you" at 2
            // the next word, you, is returned before the previous one is considered.
            if (beginPosition < StringsKt.getLastIndex(receiver$0)
                    && Character.isLetterOrDigit(receiver$0.charAt(beginPosition + 1))) {
                return getWordAt(receiver$0, position + 1, loop);
            }

            if (beginPosition > 0 &&
                    Character.isLetterOrDigit(receiver$0.charAt(beginPosition - 1))) {
                return getWordAt(receiver$0, position - 1, loop);
            }
        }

        if (beginPosition != 0 && beginPosition != endPosition) {
            beginPosition++;
        }


        if (beginPosition < endPosition &&
                Pattern.matches("[^a-zA-Z0-9^\\-']",
                        (CharSequence) String.valueOf(receiver$0.charAt(beginPosition)))) {
            beginPosition += 1;
        }

        int start = beginPosition;
        int end = endPosition == -1 ? receiver$0.length() : endPosition;
        String word = receiver$0.substring(start, end);

        Intrinsics.checkExpressionValueIsNotNull(word, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");

        return word;
    }

    /**
     * The length itself counts as valid because it serves as an exclusive substring end. Negative
     * values and anything beyond the length are rejected.
     */
    public static final boolean isValidIndex(String receiver$0, int index) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        int length = receiver$0.length();

        return index >= 0 && length >= index;
    }

    /**
     * Looks for the word from the grammar checker in the editor text. The span from
     * gcSentBeginIndex to beginIndex is compared to the word; while it does not match, the span is
     * moved to the next occurrence of the word. Returns the text of the last span and the offset of
     * the match, which stays 0 when no match is found.
     */
    public static final Pair<String, Integer> getWordAtEditor(String receiver$0, String wordAtGc,
            int gcSentBeginIndex, int beginIndex) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        Intrinsics.checkParameterIsNotNull(wordAtGc, "wordAtGc");
        String editorText = "";
        int index = 0;
        // A negative gcSentBeginIndex, or one greater than beginIndex, makes substring throw, and
        // that is caught below.
        try {
            boolean validIndex = isValidIndex(receiver$0, beginIndex);
            if (validIndex) {
                int end = beginIndex;
                editorText = receiver$0.substring(gcSentBeginIndex, end);
                Intrinsics.checkExpressionValueIsNotNull(editorText, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                int offset = 0;
                // Each pass first tests the current span. On a miss, it moves the span forward by
                // the distance to the next occurrence of wordAtGc, keeping its width. In "a cat
                // sat" with word sat, start 0 and end 3, the span "a c" misses and sat is found 6
                // ahead. The span becomes 6 to 9, and the next pass matches, returning sat and 6.
                while (true) {
                    if (Intrinsics.areEqual(editorText, wordAtGc)) {
                        // index takes the most recent shift, not the sum of all shifts; a match on
                        // the first pass leaves it 0.
                        index = offset;
                        break;
                    }
                    // An occurrence right at the current start gives 0, and a missing one gives a
                    // negative value. Both end the loop, leaving editorText as the last span and
                    // index 0.
                    offset = StringsKt.indexOf(receiver$0, wordAtGc, gcSentBeginIndex,
                            false) - gcSentBeginIndex;
                    if (offset <= 0) {
                        break;
                    }
                    int nextEnd = beginIndex + offset;
                    boolean validIndex1 = isValidIndex(receiver$0, nextEnd);
                    if (validIndex1) {
                        gcSentBeginIndex += offset;
                        editorText = receiver$0.substring(gcSentBeginIndex, nextEnd);
                        Intrinsics.checkExpressionValueIsNotNull(editorText, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                        if (editorText.length() > 1) {
                            char lastChar = editorText.charAt(StringsKt.getLastIndex(editorText));
                            boolean endsWithWordChar = !Pattern.matches("[^a-zA-Z0-9^\\-']",
                                    (CharSequence) String.valueOf(lastChar));
                            // A span ending in a word character must begin with the whole word
                            // that getWordAt finds there. Thus sat inside satire is rejected and
                            // editorText becomes empty. The next search then finds the same
                            // occurrence at offset 0, and the loop ends with an empty string.
                            if (endsWithWordChar) {
                                String str = getWordAt(receiver$0, gcSentBeginIndex, 0);
                                if (!StringsKt.startsWith(editorText, str, false)) {
                                    editorText = "";
                                }
                            }
                        }
                        beginIndex = nextEnd;
                    } else {
                        // the moved span would run past the end of the text
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // On failure the result is an empty string with index 0, since index is set only right
            // before leaving the loop.
            editorText = "";
            DeviceLog.INSTANCE.logException("getWordAtEditor", e);
        }
        return new Pair<>(editorText, index);
    }

    /**
     * Returns the value of the "seid" attribute and the text of the given XML.
     */
    public static final Pair<String, String> extractSuggestionFromXml(String receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        String ul = "";
        String str = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            Intrinsics.checkExpressionValueIsNotNull(factory, "factory");
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput((Reader) new StringReader(receiver$0));
            Intrinsics.checkExpressionValueIsNotNull(parser, "parser");
            // Every event is visited, and a later seid attribute or text event overwrites an
            // earlier one. For <s seid="7">word</s> the result is (7, word).
            for (int event = parser.getEventType();
                 event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        int attrCount = parser.getAttributeCount();
                        for (int index = 0; index < attrCount; index++) {
                            String attr = parser.getAttributeName(index);
                            boolean isSeid = Intrinsics.areEqual(attr, "seid");
                            if (isSeid) {
                                String seid = parser.getAttributeValue(index);
                                Intrinsics.checkExpressionValueIsNotNull(seid, "parser.getAttributeValue(i)");
                                ul = seid;
                                break;
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String text = parser.getText();
                        Intrinsics.checkExpressionValueIsNotNull(text, "parser.text");
                        str = text;
                        break;
                    default:
                        break;

                }

            }
        } catch (Exception e) {
            // Malformed input drops both values, including any already read, and the exception is
            // logged under the method name.
            ul = "";
            str = "";
            DeviceLog.INSTANCE.logException("extractSuggestionFromXml", e);
        }
        return new Pair<>(ul, str);
    }

    /**
     * Replaces the predefined XML entities, starting from the first '&' at or after startIndexOfText.
     */

    public final static String decodeXmlEntities(String receiver$0, int startIndexOfText) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");

        // Text before the first '&' at or after startIndexOfText is copied untouched, so entities
        // earlier than that index stay encoded: "&amp; &amp;" with start 1 becomes "&amp; &".
        int index = StringsKt.indexOf(receiver$0, '&', startIndexOfText, false);
        // With no '&' in range, the input is returned unchanged and no builder is created.
        if (index >= 0) {
            int length = receiver$0.length();

            StringBuilder result = new StringBuilder();
            int i = 0;
            String prefix = receiver$0.substring(i, index);
            Intrinsics.checkExpressionValueIsNotNull(prefix, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            result.append(prefix);
            while (index < length) {
                char ch = receiver$0.charAt(index);
                if (ch == '&') {
                    // Only the five named entities are recognised. Numeric references and an
                    // unmatched '&' are copied one character at a time, so "&lt;b&gt; &x" becomes
                    // "<b> &x".
                    if (StringsKt.startsWith(receiver$0, "&amp;", index, false)) {
                        result.append('&');
                        index += 5;
                    } else if (StringsKt.startsWith(receiver$0, "&apos;", index, false)) {
                        result.append('\'');
                        index += 6;
                    } else if (StringsKt.startsWith(receiver$0, "&quot;", index, false)) {
                        result.append('\"');
                        index += 6;
                    } else if (StringsKt.startsWith(receiver$0, "&lt;", index, false)) {
                        result.append('<');
                        index += 4;
                    } else if (StringsKt.startsWith(receiver$0, "&gt;", index, false)) {
                        result.append('>');
                        index += 4;
                    } else {
                        result.append(ch);
                        index++;
                        continue;
                    }
                } else {
                    result.append(ch);
                    index++;
                }
            }
            receiver$0 = result.toString();
            Intrinsics.checkExpressionValueIsNotNull(receiver$0, "result.toString()");
        }
        return receiver$0;
    }

}
