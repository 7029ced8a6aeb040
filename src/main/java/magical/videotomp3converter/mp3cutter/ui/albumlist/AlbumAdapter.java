/*
 * Displays a list of Album objects as cards in a RecyclerView, each with a checkbox that is
 * visible only in selection mode. The RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which delegate to createHolder and bindHolder; bindHolder reads the album at the position and
 * reports checkbox clicks to the listener by position. The album list and the selection flag are
 * shared with the presenter, which changes selection on the Album objects and on this adapter and
 * then calls notifyDataSetChanged.
 */
package magical.videotomp3converter.mp3cutter.ui.albumlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.data.model.Album;

public class AlbumAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Album> albums;
    boolean selectionMode;
    AlbumContract.ItemClickListener listener;

    public AlbumAdapter(Context context, AlbumContract.ItemClickListener listener) {
        this.context = context;
        albums = new ArrayList<>();
        this.selectionMode = false;
        this.listener = listener;
    }

    public AlbumAdapter() {
    }

    /**
     * Keeps the given list object itself and does not notify the RecyclerView, so the caller must
     * call a notify method for the change to appear.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.album_card, parent, false));
    }

    public void bindHolder(AlbumViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.albumNameView.setText(album.getName());
        holder.videoCountView.setText(String.valueOf(album.getTrackCount()));
        // INVISIBLE rather than GONE keeps the checkbox's space in the layout, so the card does
        // not shift when selection mode is switched.
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.INVISIBLE);
        holder.checkBox.setChecked(album.isSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the position captured at bind time, not the Album itself.
                listener.onItemClick(position);
            }
        });
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        bindHolder((AlbumViewHolder) v, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView albumNameView;
        TextView videoCountView;
        CardView cardView;
        CheckBox checkBox;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            albumNameView = itemView.findViewById(R.id.txtAlbumName);
            videoCountView = itemView.findViewById(R.id.txtNumVideo);
            cardView = itemView.findViewById(R.id.cardViewAlbum);
            checkBox = itemView.findViewById(R.id.chkSelect);
        }
    }
}
