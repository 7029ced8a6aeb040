package magical.videotomp3converter.mp3cutter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import magical.videotomp3converter.mp3cutter.ui.AudioFileScanner;
import magical.videotomp3converter.mp3cutter.ui.RingtoneListAdapter;
import magical.videotomp3converter.mp3cutter.util.AppStorage;

/**
 * My Ringtone tab: the .m4a and .mp3 files of VideoToMP3Converter/ringtones.
 */
public class SecondTabFragment extends Fragment {
    RecyclerView fileList;
    TextView emptyText;
    RingtoneListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_ringtone, container, false);
        fileList = (RecyclerView) view.findViewById(R.id.rv_ringtone);
        emptyText = (TextView) view.findViewById(R.id.txt_no_ringtone);

        // The scanner appends to its static list, so the list is emptied before each scan.
        AudioFileScanner.m4aMp3Paths.clear();
        AudioFileScanner.scanM4aMp3Files(AppStorage.ringtonesDirectory);
        if (AudioFileScanner.m4aMp3Paths.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
        // The adapter keeps the scanner's list itself, so its deletions show up there.
        adapter = new RingtoneListAdapter(getActivity(), AudioFileScanner.m4aMp3Paths, getActivity(), (GlobalClass) getActivity().getApplicationContext());
        fileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileList.setAdapter(adapter);
        return view;
    }
}
