/*
 * Shows a list of ContactInfo entries as rows with name and phone in a bold asset font, with the
 * call icon and count hidden. Each row's menu button gets a ContactMenuOpener, which builds a
 * popup menu on click and hands item clicks to ContactMenuItemListener. The first menu item
 * deletes the contact through the database DAO and then from the adapter's list. The other two
 * copy the phone or the name to the clipboard. The list passed to the constructor is the one read
 * and changed here, so the caller sees the removals.
 */
package com.co.pribezo;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ContactAdapter2 extends RecyclerView.Adapter<ContactAdapter2.ContactViewHolder> {

    /**
     * Backing rows: getItemCount and every bind index into this list, and the delete action
     * removes from it directly.
     */
    List<ContactInfo> contacts;
    public Context context;

    public ContactAdapter2(List<ContactInfo> contacts,Context context) {
        this.context=context;
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ContactViewHolder contactViewHolder, int i) {
        // A new Typeface is created from the asset file on each bind, then applied to both text
        // views.
        Typeface tb = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        contactViewHolder.nameView.setText(contacts.get(i).getName());
        contactViewHolder.phoneView.setText(contacts.get(i).getPhone());
        contactViewHolder.nameView.setTypeface(tb);
        contactViewHolder.phoneView.setTypeface(tb);
        // Both views are hidden on every bind, so a recycled row never shows them, whatever it
        // held before.
        contactViewHolder.callIcon.setVisibility(View.GONE);
        contactViewHolder.countView.setVisibility(View.GONE);
        // The listener keeps the holder and the bind-time index i. The delete action later asks
        // the holder for its current adapter position, while the copy actions use the stored
        // index.
        contactViewHolder.menuButton.setOnClickListener(new ContactMenuOpener(ContactAdapter2.this, contactViewHolder, i));
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_contact, viewGroup, false);
        return new ContactViewHolder(v);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView countView;
        ImageButton menuButton;
        ImageView callIcon;

        public ContactViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.txt_name);
            phoneView = v.findViewById(R.id.txt_phone);
            callIcon = v.findViewById(R.id.phone_call);
            countView = v.findViewById(R.id.txt_count);
            menuButton = v.findViewById(R.id.menu_btn);
        }
    }

    class ContactMenuOpener implements View.OnClickListener {
        ContactViewHolder contactViewHolder;
        ContactAdapter2 adapter;
        int position;

        ContactMenuOpener(ContactAdapter2 contactAdapter, ContactViewHolder contactViewHolder, int i) {
            this.adapter = contactAdapter;
            this.contactViewHolder = contactViewHolder;
            this.position = i;
        }

        @Override
        public void onClick(View v) {
            PopupMenu popupMenu = new PopupMenu(adapter.context, contactViewHolder.menuButton);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.last_search_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new ContactMenuItemListener(this));
            popupMenu.show();
        }

        class ContactMenuItemListener implements PopupMenu.OnMenuItemClickListener {
            final ContactMenuOpener opener;

            ContactMenuItemListener(ContactMenuOpener contactMenuOpener) {
                this.opener = contactMenuOpener;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Delete the contact from the database and from the list
                if (item.getItemId() == R.id.dropdown_menu1) {
                    // The DAO delete looks up the contact by the holder's position before it is
                    // removed from the list, because the list removal on the next line finds the
                    // same entry by that same position.
                    Main2Activity.database.getContactDao().delete(opener.adapter.contacts.get(opener.contactViewHolder.getAdapterPosition()));
                    opener.adapter.contacts.remove(opener.adapter.contacts.get(opener.contactViewHolder.getAdapterPosition()));
                    // The RecyclerView has not been told of the removal yet, so getAdapterPosition
                    // still gives the removed row's index. notifyDataSetChanged then rebinds all
                    // rows, so the indices stored in their listeners match the shortened list.
                    opener.adapter.notifyItemRemoved(opener.contactViewHolder.getAdapterPosition());
                    opener.adapter.notifyDataSetChanged();
                }
                if (item.getItemId() == R.id.dropdown_menu2) {
                    final ClipboardManager clipboard = (ClipboardManager) opener.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the phone of the entry at the index stored when the row was bound,
                    // under the plain-text label "label", then shows a confirmation toast.
                    final ClipData clip = ClipData.newPlainText("label", opener.adapter.contacts.get(opener.position).getPhone());
                    clipboard.setPrimaryClip(clip);
                    // The message is hard-coded, not a string resource.
                    Toast.makeText(opener.adapter.context, "تم نسخ رقم بنجاح", Toast.LENGTH_SHORT).show();
                }
                if (item.getItemId() == R.id.dropdown_menu3) {
                    final ClipboardManager clipboard = (ClipboardManager) opener.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    final ClipData clip = ClipData.newPlainText("label", opener.adapter.contacts.get(opener.position).getName());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(opener.adapter.context, "تم نسخ الاسم بنجاح", Toast.LENGTH_SHORT).show();
                }
                // Reports every item click as handled, including ids not matched above.
                return true;
            }
        }
    }
}
