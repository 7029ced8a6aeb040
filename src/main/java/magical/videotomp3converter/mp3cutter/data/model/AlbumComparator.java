/*
 * Orders Album objects by name: a null or empty name sorts before any non-empty one, and other
 * names use case-sensitive String.compareTo, so "Zoo" precedes "art".
 */
package magical.videotomp3converter.mp3cutter.data.model;

import android.text.TextUtils;

import java.util.Comparator;

public class AlbumComparator implements Comparator 
{
	public int compareAlbums(Album album1, Album album2)
	{
		if (TextUtils.isEmpty(album1.getName())) {
			if (!TextUtils.isEmpty(album2.getName()))
				return -1;
			else
				return 0;
		} else {
			if (TextUtils.isEmpty(album2.getName())) {
				if (!TextUtils.isEmpty(album1.getName()))
					return 1;
				else
					return 0;
			} else {
				return album1.getName().compareTo(album2.getName());
			}
		}
	}

	@Override
	public int compare(Object object1, Object object2)
	{
		// A non-Album argument fails here with ClassCastException.
		Album album1 = (Album) object1;
		Album album2 = (Album) object2;
		return compareAlbums(album1, album2);
	}
}
