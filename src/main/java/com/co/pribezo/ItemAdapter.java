/*
 * Renders StatusMessage entries as rows of list_item_viwe for a list view, each row showing
 * getText in the bold.ttf font and the drawable named by getCode as its icon background. A row
 * view handed back for reuse is filled again, not inflated anew.
 */
package com.co.pribezo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<StatusMessage> {

    /**
     * The same list passed to the superclass, so count and item lookups use one list.
     */
    List<StatusMessage> items;
    Context context;
    public ItemAdapter(Context context, int resource, List<StatusMessage> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_viwe, null);
        }

        TextView textView = convertView.findViewById(R.id.text_item);
        ImageView imageView = convertView.findViewById(R.id.icon_item);
        // The font is reloaded from assets for every row drawn.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        textView.setText(items.get(position).getText());
        textView.setTypeface(tf);
        // getCode must hold a valid drawable resource id. Unboxing throws NullPointerException
        // when getCode is null.
        imageView.setBackground(context.getResources().getDrawable(items.get(position).getCode()));
        return convertView;
    }

}
