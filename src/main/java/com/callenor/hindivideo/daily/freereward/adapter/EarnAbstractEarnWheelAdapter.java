package com.callenor.hindivideo.daily.freereward.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Earn Wheel adapter class. Contains the list of observers
 * and base implementation of {@link #getEmptyItem(View convertView, ViewGroup parent)}
 * function.
 *
 */
public abstract class EarnAbstractEarnWheelAdapter implements EarnWheelViewAdapter {

    // Observers
    private List<DataSetObserver> datasetObservers;

    /**
     * The observer list is created lazily on the first registration, so an adapter nobody observes
     * never allocates it.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering before any registration is a no-op, because the list may still be null.
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Null by default, so subclasses that show empty items must override this.
        return null;
    }
}
