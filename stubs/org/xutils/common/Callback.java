package org.xutils.common;

/**
 * Stand-in for xUtils 3's callbacks, which no registry serves.
 */
public interface Callback {

    /** Called on the main thread: onSuccess or onError, then always onFinished. */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
    }
}
