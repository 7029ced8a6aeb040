/*
 * Binds MainActivity's search view, tab strip, pager and toolbar fields to views found by id
 * inside a given root view, and clears those fields again on unbind. The constructor has to run
 * before the activity uses the fields, and unbind should run exactly once afterwards.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import magical.videotomp3converter.mp3cutter.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        // Each required lookup throws if its id is missing or the view has another type, so all
        // four ids must exist in the bound layout.
        mainActivity.searchView = Utils.findRequiredViewAsType(view, R.id.searchView, "field 'searchView'", SearchView.class);
        mainActivity.mainTab = Utils.findRequiredViewAsType(view, R.id.mainTab, "field 'mainTab'", TabLayout.class);
        mainActivity.mainPager = Utils.findRequiredViewAsType(view, R.id.mainPager, "field 'mainPager'", ViewPager.class);
        mainActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // A second call finds the target already null and throws, so a repeated unbind is an error
        // rather than a no-op.
        MainActivity mainActivity = this.target;
        if (mainActivity != null) {
            this.target = null;
            mainActivity.searchView = null;
            mainActivity.mainTab = null;
            mainActivity.mainPager = null;
            mainActivity.toolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
