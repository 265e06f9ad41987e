package fr.valnodor.aoc2.ui.base.fragment.store;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.stores.StoresRepository;
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment;
import fr.valnodor.aoc2.utils.Aoc2Log;

import org.koin.java.KoinJavaComponent;

/**
 * base fragment xml child have to include @layout/ll_black_progress_bar_container
 */
public class BaseStoreFragmentImpl<VM extends BaseStoreFragmentViewModelImpl>
    extends BaseFragment<VM> implements BaseStoreFragment
{
    protected boolean isLaunchedFromCheckout;
    protected String currentSelectedStoreId;
    protected ConstraintLayout searchStoresContainer;
    protected ConstraintLayout oopsContainer;

    @Override
    public void showWaitInFragment(Boolean show)
    {

    }

    @Override
    public void showSearchMessage(boolean show)
    {
        showSearchStores(show);
    }

    @Override
    protected void setObservers()
    {
        super.setObservers();

        // The repository is pulled from Koin here only when the view model was not given one, so
        // the observers below never dereference null.
        if(viewModel.storesRepository == null)
            viewModel.storesRepository = KoinJavaComponent.<StoresRepository>inject(StoresRepository.class).getValue();
        // The error LiveData is null whenever the view model has no repository, so this
        // observer is then skipped.
        if (viewModel.repositoryErrorFetchingStores() != null)
        {
            viewModel.repositoryErrorFetchingStores().observe(getViewLifecycleOwner(), this::showOopsNoShops);
        }

        viewModel.showOopsMessage.observe(getViewLifecycleOwner(), this::showOopsNoShops);
        viewModel.showSearchMessage.observe(getViewLifecycleOwner(), this::showSearchMessage);
        // Observed with the view lifecycle owner, like the observers above, so this observer
        // lives until the fragment view is destroyed.
        viewModel.storesRepository.getObservableClickAndCollectStoresData().observe(getViewLifecycleOwner(), (ClickAndCollectStoresData clickAndCollectStoresData) ->
        {
            // The view model runs first so visibility flags and unavailable-product data are set
            // before subclasses populate the list.
            viewModel.storesListChanged(clickAndCollectStoresData);
            populateStores(clickAndCollectStoresData);
        });
    }



    /**
     * Hook for subclasses; runs on every store data change after storesListChanged.
     */
    protected void populateStores(ClickAndCollectStoresData clickAndCollectStoresData)
    {

    }

    public void onAttach(final Context parent)
    {
        super.onAttach(parent);
        // The host activity must implement BaseStoreActions; any other host throws
        // ClassCastException on attach.
        BaseStoreActions baseStoreActions = (BaseStoreActions)parent;
        isLaunchedFromCheckout = baseStoreActions.isLaunchedFromCheckout();
        currentSelectedStoreId = baseStoreActions.getCurrentSelectedStoreId();
    }


    public void showOopsNoShops(final boolean showMessageOops)
    {
        // Containers are set by subclasses and may be absent from their layout, so visibility
        // changes are skipped while null.
        if(oopsContainer != null)
            this.oopsContainer.setVisibility(showMessageOops ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPermissionChecked()
    {

    }

    private void showSearchStores(final boolean show)
    {
        if(searchStoresContainer != null)
            searchStoresContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefreshCurrentLocation()
    {

    }

    @Override
    public void searchLocationStores(final Location location)
    {

    }

    @Override
    public void onLoadMoreClicked()
    {

    }

    /**
     * Shows or hides the black progress bar included in the fragment layout;
     * logs an error when it should be shown but the layout does not include it.
     * @param show
     */
    public void showWaitBlack(Boolean show)
    {
        if(getView() != null)
        {
            LinearLayout ll  = getView().findViewById(R.id.ll_black_progress_bar_container);
            // Only a request to show with no container logs an error; hiding with no container
            // just logs at debug level.
            if(show && ll == null)
            {
                char c = '"';
                Aoc2Log.e(getTag(), "layout in "+this.getClass()+" is missing "+c+"include @layout/ll_black_progress_bar_container"+c);
            }
            else
            {
                if(ll != null)
                {
                    Aoc2Log.d(getTag(), "showWaitBlack ll != null" + show);
                    ll.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                else
                    Aoc2Log.d(getTag(), "showWaitBlack elsefalse");
            }
        }
    }
}
