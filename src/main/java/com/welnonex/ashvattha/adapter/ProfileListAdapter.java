/*
 * Lists student profiles and opens ProfileViewActivity for the one tapped. Each row shows the name
 * with class and section, the father's name and number, the address, the institute and a photo
 * loaded by Glide. The tapped profile goes to the new screen through ProfileViewActivity's static
 * user field, which is set just before the activity starts, so that screen shows the profile
 * tapped last.
 */
package com.welnonex.ashvattha.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonex.ashvattha.ProfileViewActivity;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.Profile;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;

public class ProfileListAdapter extends BaseAdapter {

    Context context;
    ListView listView;
    ArrayList<Profile> profiles = new ArrayList<>();
    private LayoutInflater inflater;

    public ProfileListAdapter(Context context, ArrayList<Profile> profiles, ListView listView) {
        this.context = context;
        this.profiles = profiles;
        this.listView = listView;
        // The inflater comes from the list view's context, while Glide and startActivity use the
        // context argument.
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Recycles rows through the ViewHolder in the tag, and the click listener is set again on each
     * bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.profile_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.className = (TextView) convertView.findViewById(R.id.className);
            holder.sectionName = (TextView) convertView.findViewById(R.id.sectionName);
            holder.contact = (TextView) convertView.findViewById(R.id.contact);
            holder.institute = (TextView) convertView.findViewById(R.id.institute);
            holder.view = (RoundedImageView) convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Builds "name, class  section" with two spaces before the section.
        String nameAndStd = profiles.get(position).getName() + ", " + profiles.get(position).getClassName() + "  " + profiles.get(position).getSection();
        // If class and section are both empty, "X,   " trims to "X," and is cut at the last comma
        // to "X". If only the section is empty, "X, 5  " trims to "X, 5" and is shown as built,
        // trailing spaces included.
        holder.name.setText(((nameAndStd.trim().endsWith(",")) ? nameAndStd.substring(0, nameAndStd.lastIndexOf(",")) : nameAndStd));
        // Despite the view names, className shows the father's name and sectionName shows the
        // father's number.
        holder.className.setText(profiles.get(position).getFathername());
        holder.sectionName.setText(profiles.get(position).getFatherno());
        holder.contact.setText(profiles.get(position).getAddress());
        holder.contact.setSelected(true);
        holder.institute.setVisibility(View.VISIBLE);
        holder.institute.setText(profiles.get(position).getInstitute());

        // A random border colour is picked on every bind, so it can change when the row is
        // redrawn.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        holder.view.setBorderColor(color);
        // The placeholder icon shows until the bitmap loads or when loading fails.
        Glide.with(context).load(profiles.get(position).getStud_image()).asBitmap().placeholder(R.mipmap.user_icon).into(holder.view);

        // The row's own id carries the position, so a recycled row opens the profile it currently
        // shows and not the one it was first built for.
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = view.getId();
                // The profile is handed over through a static field, so it must be set before the
                // activity starts.
                ProfileViewActivity.user = profiles.get(index);
                context.startActivity(new Intent(context, ProfileViewActivity.class));
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView name;
        TextView className;
        TextView sectionName;
        TextView contact;
        TextView institute;
        RoundedImageView view;
    }
}
