/*
 * Binds a list of AppInfo entries into RecyclerView rows. Each row inflates list_appstore_s, shows
 * the entry's name, loads its logo over the network with Glide, and opens the entry's store link
 * when tapped. onCreateViewHolder builds a holder per inflated view, and onBindViewHolder sends
 * every bind through bindItem. bindItem also replaces the row's click listener, so a recycled view
 * opens the link of the entry it currently shows.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import magical.videotomp3converter.mp3cutter.R;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    Context context;

    /**
     * The list is stored as given, not copied, so getItemCount and bindItem read whatever the
     * caller's list holds at that moment.
     */
    public AppListAdapter(ArrayList<AppInfo> items,Context context) {
        this.items = items;
        this.context=context;
    }

    @Override
    public AppViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_appstore_s, parent, false);
        return (new AppViewHolder(view));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder viewHolder, final int position) {
        bindItem(viewHolder, position);
    }

    public void bindItem(final AppViewHolder viewHolder,final int position) {
        final AppInfo item = items.get(position);
        // The image name is appended to a fixed base path; a null name would be appended as the
        // text "null".
        final String imageUrl = "http://moreapps.example/ViewMoreApp/images/" + item.getImageName();
        final String storeAppLink= item.getStoreUrl();
        viewHolder.nameText.setText(item.getName());

        if (imageUrl.equals("")) {
            Toast.makeText(context, "Please enter a URL", Toast.LENGTH_LONG).show();
            return;
        } else {
            // The logo drawable shows until the download finishes.
            Glide.with(context).load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.logo))
                    .into(viewHolder.logoImage);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(storeAppLink));
                // Restricts the view intent to the Play Store app. If that app is missing, any app
                // that opens the link takes it.
                intent.setPackage("com.android.vending");
                // Starting an activity from a context that is not an Activity requires a new task,
                // which this flag supplies.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(intent.setPackage(null));
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the name text and logo image once per inflated row, so bindItem can set them
     * without searching the view tree again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView logoImage;
        public AppViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txtname);
            logoImage = (ImageView) view.findViewById(R.id.imglogo);
        }
    }
}
