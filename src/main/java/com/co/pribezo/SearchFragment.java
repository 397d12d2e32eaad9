/*
 * Turns the name typed in the search tab into a name search. The trimmed text goes to the firebase
 * activity as its number extra, with "1" as its name extra. The search button and the keyboard's
 * done action both call the same search method. An empty field shows a prompt toast and starts
 * nothing.
 */
package com.co.pribezo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Search tab for a name: opens firebase with the name in "number" and "1" in "name", which
 * firebase sends as its isName flag.
 */
public class SearchFragment extends Fragment {

    private EditText nameField;

    private void search() {
        String name = nameField.getText().toString().trim();
        // Because the text is trimmed first, a field holding only spaces counts as empty.
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.input_name), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), firebase.class);
        intent.putExtra("number", name);
        intent.putExtra("name", "1");
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        nameField = rootView.findViewById(R.id.name_edt);
        ImageButton searchImgBtn = rootView.findViewById(R.id.btn_search);
        // The bold.ttf asset is loaded again each time the view is created; if the asset is
        // missing, createFromAsset throws.
        nameField.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "bold.ttf"));
        searchImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    search();
                }
                // Returns true for every action, so the editor treats all of them as handled,
                // although only IME_ACTION_DONE starts a search.
                return true;
            }
        });
        return rootView;
    }
}
