package download;

import io.reactivex.rxjava3.core.Observer;

/**
 * Observer of a file download: its owner handles the start, the saved result, errors and the end.
 */
public abstract class DownloadObserver<T> implements Observer<T> {
}
