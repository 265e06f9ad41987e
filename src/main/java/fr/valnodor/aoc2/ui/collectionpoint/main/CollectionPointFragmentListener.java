package fr.valnodor.aoc2.ui.collectionpoint.main;

import fr.valnodor.aoc2.data.collectionpoint.CollectionPointViewModelImpl;
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint;

/** The host of the collection point pages: the shared view model, readiness and selection. */
public interface CollectionPointFragmentListener {
    CollectionPointViewModelImpl getCollectionPointViewModel();

    void onMapViewReady();

    void onListReady();

    void onCollectionPointItemClicked(LocalCollectionPoint collectionPoint);

    void onMarkerClosed();
}
