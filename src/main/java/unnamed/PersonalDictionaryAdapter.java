/*
 * Shows a list of words in a RecyclerView. Each row is inflated from the list_personal_dictionary
 * layout, and its text view is set to the word at the row's position. The adapter stores the list
 * reference it was given, so later changes to that list are read directly on the next bind or
 * count.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrinia.correctenglish.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalDictionaryAdapter extends RecyclerView.Adapter {


    public WordViewHolder createWordView(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new WordViewHolder(AppUtilsKt.inflate(parent, R.layout.list_personal_dictionary, false));
    }

    /**
     * A null holder or a null text view is skipped silently. The position must lie within the word
     * list, or List.get throws.
     */
    public void bindWord(WordViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            TextView wordTextView = viewHolder.getWordTextView();
            if (wordTextView != null) {
                wordTextView.setText((CharSequence) this.words.get(position));
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.words.size();
    }


    private final List<String> words;

    public PersonalDictionaryAdapter(List<String> wordsList) {
        super();
        Intrinsics.checkParameterIsNotNull(wordsList, "wordsList");
        this.words = wordsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createWordView, which ignores viewType, so every row uses the same layout.
        return (RecyclerView.ViewHolder) this.createWordView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindWord((WordViewHolder) viewHolder, position);
    }

    public final class WordViewHolder extends RecyclerView.ViewHolder {


        private final TextView wordTextView;

        public final TextView getWordTextView() {
            return this.wordTextView;
        }

        public WordViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.wordsTextView);
            // The row layout must contain a view with id wordsTextView; otherwise this check
            // throws while the holder is built.
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.wordsTextView)");
            this.wordTextView = (TextView) view;
        }
    }
}
