package magical.videotomp3converter.mp3cutter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumFragment;
import magical.videotomp3converter.mp3cutter.ui.base.MessageFragment;

public class AlbumHostFragment extends MessageFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(magical.videotomp3converter.mp3cutter.R.layout.fragment_dummy, container, false);

        // An album fragment that the activity's fragment manager already holds, such as one it
        // restored after a rotation, is kept instead of adding a second one.
        if (getActivity().getSupportFragmentManager().findFragmentById(magical.videotomp3converter.mp3cutter.R.id.fragmentDummy) != null) {
            return view;
        }

        // begin a new transaction in the activity's fragment manager
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // A new AlbumFragment is added when this fragment's view is first created.
        Fragment fragment = new AlbumFragment();

        // place the album fragment in this activity's fragmentDummy ViewGroup
        transaction.add(magical.videotomp3converter.mp3cutter.R.id.fragmentDummy, fragment);

        // The transaction goes to the activity's fragment manager, so the album fragment is not a
        // child of this fragment.
        transaction.commit();
        return view;
    }
}
