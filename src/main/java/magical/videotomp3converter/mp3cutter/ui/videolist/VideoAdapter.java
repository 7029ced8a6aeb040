/*
 * Binds a list of Track items into RecyclerView rows that show the title and duration, plus a
 * checkbox whose tick comes from each track's selected flag and which is visible only in selection
 * mode. The list and the mode are plain fields that callers replace through setters. Neither
 * setter refreshes any row, so the owner must notify the adapter afterwards. A checkbox tap does
 * not change the track here: it passes the row's current adapter position to the listener given at
 * construction.
 */
package magical.videotomp3converter.mp3cutter.ui.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.data.model.Track;

/**
 * Rows of the video list: title and duration, and a checkbox that shows the selection in
 * selection mode.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Used only to get a LayoutInflater when new rows are created.
     */
    private Context context;
    private List<Track> videos;
    /**
     * Package-private so the fragment in the same package can read it and decide whether a row tap
     * toggles a video or opens it.
     */
    boolean selectionMode;
    VideoListContract.OnItemClickListener listener;

    public VideoAdapter(Context context, VideoListContract.OnItemClickListener listener) {
        this.context = context;
        // Starts as an empty list, so getItemCount returns 0 before the first setVideos.
        videos = new ArrayList<>();
        this.selectionMode = false;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself. Callers must call notifyDataSetChanged to show the change.
     */
    public void setVideos(List<Track> videos) {
        this.videos = videos;
    }

    public List<Track> getVideos() {
        return videos;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row to the parent itself,
        // while the parent's layout params still apply.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Every field of the holder is set again on each bind because holders are reused;
        // otherwise a recycled row would keep the previous track's text and tick.
        Track video = videos.get(position);
        holder.titleView.setText(video.getTitle());
        holder.durationView.setText(video.getDuration());
        // INVISIBLE keeps the checkbox's space, so rows do not shift when selection mode toggles.
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.INVISIBLE);
        holder.checkBox.setChecked(video.isSelected());
        // A new click listener replaces the one left from the row's previous track on every bind.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens rather than captured at bind time,
                // so it still matches the row if items moved after binding.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Non-static inner class, so it can only be created through an adapter instance, as
     * onCreateViewHolder does.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView durationView;
        CheckBox checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            durationView = itemView.findViewById(R.id.txtDuration);
            checkBox = itemView.findViewById(R.id.chkSelect);
        }
    }
}
