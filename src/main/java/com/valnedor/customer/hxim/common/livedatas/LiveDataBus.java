package com.valnedor.customer.hxim.common.livedatas;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天模块的事件总线
 * <p>
 * One LiveData per key, shared by the whole process. A value is only delivered to observers that
 * were registered before it was set, so a screen opened later does not receive an old event.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> with(String key) {
        BusLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusLiveData<>();
            bus.put(key, liveData);
        }
        return liveData;
    }

    /**
     * The same LiveData as with(key), typed for observing; type is not checked against the values
     * posted on the key.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return (MutableLiveData<T>) (MutableLiveData<?>) with(key);
    }

    private static class BusLiveData<T> extends MutableLiveData<T> {
        /**
         * Counts the values set so far; postValue ends in setValue on the main thread, so it is
         * counted there too.
         */
        private int version;
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            if (observer instanceof LatestObserver) {
                // LiveData itself removes the wrapper when its owner is destroyed.
                wrappers.remove(((LatestObserver<?>) observer).observer);
                super.removeObserver(observer);
                return;
            }
            Observer<T> wrapper = wrappers.remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<T> wrap(Observer<? super T> observer) {
            Observer<T> wrapper = new LatestObserver<>(this, observer);
            wrappers.put(observer, wrapper);
            return wrapper;
        }

        /**
         * Passes on only the values set after it was added; the value held at that time is skipped.
         */
        private static class LatestObserver<T> implements Observer<T> {
            private final BusLiveData<T> liveData;
            private final Observer<? super T> observer;
            private final int startVersion;

            LatestObserver(BusLiveData<T> liveData, Observer<? super T> observer) {
                this.liveData = liveData;
                this.observer = observer;
                this.startVersion = liveData.version;
            }

            @Override
            public void onChanged(T value) {
                if (liveData.version > startVersion) {
                    observer.onChanged(value);
                }
            }
        }
    }
}
