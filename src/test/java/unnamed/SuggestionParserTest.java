package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belrinia.correctenglish.model.Grammar;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that turn the cursor position and the server's grammar answer into suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionParserTest {

    private static String word(String text, int cursor) {
        SuggestionInfo info = SuggestionParser.getSuggestionAt(text, cursor, 0);
        return info.getOldText() + "@" + info.getStartOffset() + "-" + info.getEndOffset();
    }

    /** What SpellCheckController makes of a grammar answer for the editor's text. */
    private static String check(String editorText, String answer) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(editorText);
        StringBuilder found = new StringBuilder();
        SpellCheckController controller = new SpellCheckController(field.getContext(), new SuggestionsView() {
            @Override
            public void clearGcSuggestions() {
            }

            @Override
            public void hide() {
            }

            @Override
            public void showSuggestions(ArrayList<SuggestionInfo> list, boolean isGc) {
                for (SuggestionInfo s : list) {
                    found.append(' ').append(s.getOldText()).append('>').append(s.getNewText())
                            .append('@').append(s.getStartOffset()).append('-').append(s.getEndOffset());
                }
            }
        }, null);
        controller.start(field.onCreateInputConnection(new EditorInfo()));
        controller.onGrammarCheckResult(new Gson().fromJson(answer, Grammar.class), null);
        controller.close();
        return found.toString().trim();
    }

    @Test
    public void theWordAtTheCursorStopsAtSpacesPunctuationAndLineEnds() {
        assertEquals("tset@4-8", word("set tset", 8));
        assertEquals("tset@4-8", word("set tset", 6));
        // Right after a word and before a space or period, the word just typed counts.
        assertEquals("hello@0-5", word("hello world", 5));
        assertEquals("tset@0-4", word("tset.", 4));
        assertEquals("tset@5-9", word("say (tset) now", 7));
        assertEquals("don't@2-7", word("I don't", 7));
        assertEquals("well-known@0-10", word("well-known", 3));
        assertEquals("cd@3-5", word("ab\ncd", 5));
        assertEquals("@5-5", word("tset.", 5));
        assertEquals("@2-2", word("a  b", 2));
    }

    @Test
    public void spansMapToTheEditorTextPastEntitiesLeadingSpacesAndNewTyping() {
        // The server drops the leading spaces and escapes the text around the spans.
        assertEquals("are>is@12-15", check("  A&B's dog are big.",
                "{'STATUS':'SUCCESS','TEXT':'A&amp;B&apos;s dog <span seid=\"1\">are</span> big.',"
                        + "'SUGGESTION':{'1':[{'ERROR_TYPE':'Grammar concerns','RULE_ID':1,'SUGGESTION':['is']}]}}"));
        // Text typed in front while the check ran moves every span by the same amount.
        assertEquals("has>have@6-9 a>an@10-11", check("Oh, I has a apple.",
                "{'STATUS':'SUCCESS','TEXT':'I <span seid=\"1\">has</span> <span seid=\"2\">a</span> apple.',"
                        + "'SUGGESTION':{'1':[{'RULE_ID':1,'SUGGESTION':['have']}],'2':[{'RULE_ID':1,'SUGGESTION':['an']}]}}"));
        // A span without an entry, or whose word is gone from the editor, gives nothing.
        assertEquals("", check("I had a apple.",
                "{'STATUS':'SUCCESS','TEXT':'I <span seid=\"1\">has</span> <span seid=\"3\">a</span> apple.',"
                        + "'SUGGESTION':{'1':[{'RULE_ID':1,'SUGGESTION':['have']}]}}"));
        assertEquals("", check("I has", "{'STATUS':'FAILURE','TEXT':'I <span seid=\"1\">has</span>',"
                + "'SUGGESTION':{'1':[{'RULE_ID':1,'SUGGESTION':['have']}]}}"));
    }

    @Test
    public void rules22And43SplitAMultiWordSpanIntoItsWords() {
        // Rule 22 names its word in quotes; a rule 43 entry repeating the word just quoted is skipped.
        assertEquals("paris>Paris@10-15 london>London@20-26", check("we met in paris and london.",
                "{'STATUS':'SUCCESS','TEXT':'we met in <span seid=\"1\">paris and london</span>.','SUGGESTION':{'1':["
                        + "{'RULE_ID':22,'ADVICE':'Did you mean \"paris\"?','SUGGESTION':['Paris']},"
                        + "{'RULE_ID':43,'SUGGESTION':['Paris']},{'RULE_ID':43,'SUGGESTION':['London']}]}}"));
        // A rule 43 entry counts at the head of the list too.
        assertEquals("paris>Paris@10-15 london>London@20-26", check("we met in paris and london.",
                "{'STATUS':'SUCCESS','TEXT':'we met in <span seid=\"1\">paris and london</span>.','SUGGESTION':{'1':["
                        + "{'RULE_ID':43,'SUGGESTION':['Paris']},{'RULE_ID':43,'SUGGESTION':['London']}]}}"));
        // On its own, a rule 22 entry applies only when its quoted word is in the span.
        assertEquals("tset>test@7-11", check("a tets tset",
                "{'STATUS':'SUCCESS','TEXT':'a <span seid=\"1\">tets</span> <span seid=\"2\">tset</span>','SUGGESTION':{"
                        + "'1':[{'RULE_ID':22,'ADVICE':'Did you mean \"test\"?','SUGGESTION':['test']}],"
                        + "'2':[{'RULE_ID':22,'ADVICE':'Possible mistake \"tset\"','SUGGESTION':['test']}]}}"));
    }
}
