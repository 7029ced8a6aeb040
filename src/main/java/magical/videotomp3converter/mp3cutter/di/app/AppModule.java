/*
 * Supplies the Context given to its constructor, and builds a new LinearLayoutManager and a new
 * CompositeDisposable on every call.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class AppModule {

    /**
     * Read by every request for a Context or layout manager.
     */
    Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    LinearLayoutManager provideLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    CompositeDisposable provideDisposable()
    {
        return new CompositeDisposable();
    }
}
