/*
 * Task that loads every SendDbElement from SendElementDao on an executor thread, then gives the
 * list to the Callback on the main thread.
 */
package es.ixvaro.honduras.database.usecase;

import es.ixvaro.honduras.database.dao.SendElementDao;
import es.ixvaro.honduras.database.executor.DefaultMainThread;
import es.ixvaro.honduras.database.executor.DefaultThreadExecutor;
import es.ixvaro.honduras.database.model.SendDbElement;

import java.util.List;

public class GetDrafts extends Action {

    private final Callback callback;

    public GetDrafts(Callback callback) {
        super(DefaultThreadExecutor.getInstance(), DefaultMainThread.getInstance());
        this.callback = callback;
    }

    @Override
    public void run() {
        // When reached through execute() this runs on a pool thread; the final local lets the
        // posted Runnable capture the loaded list.
        final List<SendDbElement> elements = SendElementDao.getInstance().getAllElements();
        this.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(elements);
            }
        });
    }

    public interface Callback {
        void onSuccess(List<SendDbElement> elements);
    }

}
