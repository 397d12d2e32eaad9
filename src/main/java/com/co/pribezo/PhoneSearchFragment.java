/*
 * Builds the phone search page. The search button and the keyboard's done action both run the same
 * cleanup and checks on the typed text, and on success start the firebase activity with the number
 * plus fixed extras name "0" and type "1". Any other outcome shows a toast chosen by why the input
 * failed. The layout also holds an ad panel, shown on creation, whose button opens a store listing
 * and whose close button hides it.
 */
package com.co.pribezo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

import java.util.Objects;

/**
 * Search tab that cleans up the typed number and opens firebase only for a 10-digit number
 * starting with 091, 092 or 094.
 */
public class PhoneSearchFragment extends Fragment {

    private EditText phoneField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_number__search, container, false);
        phoneField = rootView.findViewById(R.id.phone_edt);
        ImageButton searchImgBtn = rootView.findViewById(R.id.btn_search);
        LoginPreferences preferences = new LoginPreferences(Objects.requireNonNull(getActivity()));
        searchImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toast;
                // Strip spaces and symbols and turn the +218 prefix into a leading 0
                String number= phoneField.getText().toString().replace(" ","").replace("+218","0").replace("+","").replace("-","").replace("(","").replace(")","");
                Log.e("basnx",number);
                // Each branch that does not launch assigns toast, and the launching branch returns
                // early, so toast is always set when shown.
                if(number.isEmpty()){
                    toast=Toast.makeText(getActivity(), getString(R.string.input_number), Toast.LENGTH_SHORT);
                }else if(number.length()==10){
                    if(number.startsWith("091")||number.startsWith("092")||number.startsWith("094")){
                        Intent intent = new Intent(getActivity(), firebase.class);
                        intent.putExtra("number",number);
                        intent.putExtra("name","0");
                        intent.putExtra("type","1");
                        startActivity(intent);
                        // Returning here skips the toast, so a valid number opens the activity
                        // without a message.
                        return;
                    }else {
                        toast=Toast.makeText(getActivity(),getString(R.string.input_libyan), Toast.LENGTH_LONG);
                    }
                }else {
                    toast=Toast.makeText(getActivity(), getString(R.string.outOflength), Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
        Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "bold.ttf");
        phoneField.setTypeface(bold);
        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the done action is checked. The cleanup and branches below repeat the
                // button handler, so a change to the rules must be made in both places.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Toast toast;
                    String number= phoneField.getText().toString().replace(" ","").replace("+218","0").replace("+","").replace("-","").replace("(","").replace(")","");
                    Log.e("basnx",number);
                    if(number.isEmpty()){
                        toast=Toast.makeText(getActivity(), getString(R.string.input_number), Toast.LENGTH_SHORT);
                    }else if(number.length()==10){
                        if(number.startsWith("091")||number.startsWith("092")||number.startsWith("094")){
                            Intent intent = new Intent(getActivity(), firebase.class);
                            intent.putExtra("number",number);
                            intent.putExtra("name","0");
                            intent.putExtra("type","1");
                            startActivity(intent);
                            return true;
                        }else {
                            toast=Toast.makeText(getActivity(),getString(R.string.input_libyan), Toast.LENGTH_LONG);
                        }
                    }else {
                        toast=Toast.makeText(getActivity(), getString(R.string.outOflength), Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
                // True is returned for every action id, so the field consumes all editor actions,
                // not just done.
                return true;
            }
        });
        // The ad panel is made visible each time the view is created, so closing it only lasts
        // until the view is rebuilt.
        rootView.findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.mBtn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=com.co.buyandsellcars");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                // If no app can handle the market URI, startActivity throws
                // ActivityNotFoundException and a retry toast is shown instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                }
            }
        });
        rootView.findViewById(R.id.close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }
        });
        return rootView;
    }
}
