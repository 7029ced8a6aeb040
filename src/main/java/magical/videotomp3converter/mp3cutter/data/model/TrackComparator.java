/*
 * Orders Track objects by getTitle(), putting empty titles first and comparing the rest with
 * case-sensitive String.compareTo.
 */
package magical.videotomp3converter.mp3cutter.data.model;

import android.text.TextUtils;

import java.util.Comparator;

public class TrackComparator implements Comparator 
{

    public int compareTracks(Track track1, Track track2)
	{
		// getTitle() substitutes the file name and saves it, so this empty branch is reached only
		// when that file name is empty too.
		if (TextUtils.isEmpty(track1.getTitle())) {
			if (!TextUtils.isEmpty(track2.getTitle()))
				return -1;
			else
				return 0;
		} else {
			if (TextUtils.isEmpty(track2.getTitle())) {
				if (!TextUtils.isEmpty(track1.getTitle()))
					return 1;
				else
					return 0;
			} else {
				return track1.getTitle().compareTo(track2.getTitle());
			}
		}
	}

	@Override
	public int compare(Object object1, Object object2)
	{
		Track track1 = (Track) object1;
		Track track2 = (Track) object2;
		return compareTracks(track1, track2);
	}
}
