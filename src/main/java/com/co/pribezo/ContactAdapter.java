/*
 * Binds a list of Contact_model entries to rows of the row_contact layout in a RecyclerView,
 * showing each entry's name, phone and count in the bold.ttf asset font. Each row's call icon
 * opens the dialer with the entry's phone. Its menu button opens a popup from R.menu.main whose
 * items report the entry through firebase.sendReport or copy its phone or name to the clipboard.
 * The adapter keeps the list object it is given, so the owner's later additions show once it calls
 * notifyDataSetChanged.
 */
package com.co.pribezo;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    /**
     * The same list object the caller passed in, not a copy; getItemCount reads its size live, so
     * additions count as soon as the adapter is notified.
     */
    private List<Contact_model> contacts;
    /**
     * Used for assets, the clipboard and popup menus, and cast to AppCompatActivity to start the
     * dialer, so a non-activity context makes a call click throw ClassCastException.
     */
    public Context context;
    /**
     * Overwritten on every bind, so it holds the stripped name of whichever row was bound last,
     * not of any one holder.
     */
    String name;

    public ContactAdapter(List<Contact_model> contacts, Context context, int count) {
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * Looks up the five row views once per inflated row, so later binds of a recycled row do no
     * view searches.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;
        TextView phoneView;
        ImageButton menuButton;
        ImageView callButton;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            countView = itemView.findViewById(R.id.txt_count);
            phoneView = itemView.findViewById(R.id.txt_phone);
            menuButton = itemView.findViewById(R.id.menu_btn);
            callButton = itemView.findViewById(R.id.phone_call);
        }
    }

    @Override
    public int getItemCount() {
        return (contacts.size());
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        // The font is loaded from assets again on each bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        name = contacts.get(position).getContact_name();
        // Question marks are stripped before the emptiness check. A name made only of "?" shows
        // a blank row, as a new holder does, so a recycled holder keeps none of its previous texts.
        name = name.replace("?", "");
        // With "?Ali?" the stripped name is "Ali" and the row shows it, the phone and the count
        // label; with "??" it is empty and the row is blanked.
        if (name.length() != 0) {
            holder.nameView.setText(name);
            holder.phoneView.setText(contacts.get(position).getContact_phone());
            holder.countView.setText("التكرارت  : " + contacts.get(position).getContact_count());

        } else {
            holder.nameView.setText("");
            holder.phoneView.setText("");
            holder.countView.setText("");
        }
        holder.nameView.setTypeface(tf);
        holder.phoneView.setTypeface(tf);
        holder.countView.setTypeface(tf);
        // Listeners are replaced on each bind, so a recycled holder never keeps the previous row's
        // handlers; each handler looks up contacts.get(position) when clicked, using the position
        // passed to this bind.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + contacts.get(position).getContact_phone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((AppCompatActivity) context).startActivity(intent);
            }
        });
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                PopupMenu popupMenu = new PopupMenu(context, holder.menuButton);
                popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each item id matches at most one of these separate checks, and true is
                        // returned for every item, so the menu treats all clicks as handled.
                        if (menuItem.getItemId() == R.id.dropdown_menu1) {


                            // The raw name is sent, question marks included; the result toast
                            // arrives later through firebase's static callback.
                            firebase.sendReport( contacts.get(position).getContact_phone() ,contacts.get(position).getContact_name() );


                        }
                        if (menuItem.getItemId() == R.id.dropdown_menu2) {
                            // The second and third items differ only in the copied field and the
                            // toast text.
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", contacts.get(position).getContact_phone());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "تم نسخ رقم بنجاح", Toast.LENGTH_SHORT).show();
                        }
                        if (menuItem.getItemId() == R.id.dropdown_menu3) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", contacts.get(position).getContact_name());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "تم نسخ الاسم بنجاح", Toast.LENGTH_SHORT).show();
                        }

                        return true;
                    }
                });

                popupMenu.show();
            }
        });

    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the parent's layout params;
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact, parent, false);
        return new ContactViewHolder(itemView);
    }

}
