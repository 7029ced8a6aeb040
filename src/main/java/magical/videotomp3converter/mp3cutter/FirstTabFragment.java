package magical.videotomp3converter.mp3cutter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import magical.videotomp3converter.mp3cutter.ui.AudioFileScanner;
import magical.videotomp3converter.mp3cutter.ui.AudioListAdapter;
import magical.videotomp3converter.mp3cutter.util.AppStorage;

/**
 * My Music tab: the .mp3 and .aac files of VideoToMP3Converter/music.
 */
public class FirstTabFragment extends Fragment {
    RecyclerView fileList;
    TextView emptyText;
    AudioListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_music, container, false);
        fileList = (RecyclerView) view.findViewById(R.id.rv_music);
        emptyText = (TextView) view.findViewById(R.id.txt_no_music);

        // The scanner appends to its static list, so the list is emptied before each scan.
        AudioFileScanner.mp3AacPaths.clear();
        AudioFileScanner.scanMp3AacFiles(new File(AppStorage.appDirectory, "music"));
        if (AudioFileScanner.mp3AacPaths.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
        // The adapter keeps the scanner's list itself, so its deletions show up there.
        adapter = new AudioListAdapter(getActivity(), AudioFileScanner.mp3AacPaths, getActivity(), (GlobalClass) getActivity().getApplicationContext());
        fileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileList.setAdapter(adapter);
        return view;
    }
}
