/*
 * Connects a fragment's view model to the host. setObservers makes this fragment the view model's
 * lifecycle owner, sets its mediators and observes wait, deep link and dialog requests. Wait,
 * keyboard and deep link requests go through the host listener taken in onAttach and dropped in
 * onDetach, so they do nothing while detached. Dialogs are built here and answer the positive
 * button through onDialogPositive.
 */
package fr.valnodor.aoc2.ui.base.fragment;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.ui.base.Dialog;

/**
 * A fragment whose view model's requests (wait overlay, dialog, deep link) are passed to the host
 * activity, which must implement OnBaseFragmentListener. Subclasses call setObservers once their
 * view model is set, else it runs when the fragment first starts.
 */
public class BaseFragment<VM extends BaseFragmentViewModelImpl> extends Fragment {

    protected VM viewModel;

    @Nullable
    private OnBaseFragmentListener baseFragmentListener;
    /**
     * Only onStart reads it, so a subclass that has already called setObservers does not get a
     * second set of observers when it starts.
     */
    private boolean observersSet;

    public interface OnBaseFragmentListener {
        void showWaitFromFragment(boolean show);

        void showKeyboardFromFragment(boolean show);

        void showToastFromFragment(String string);

        void broadCastDeepLinkFromFragment(@Nullable String deepLinkToBroadCast);

        void sendFBAEventsFromFragment(FBAEvents fbaEvents);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBaseFragmentListener) {
            baseFragmentListener = (OnBaseFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        baseFragmentListener = null;
        super.onDetach();
    }

    protected void setObservers() {
        observersSet = true;
        viewModel.lifeCycleOwner = this;
        viewModel.setMediators();
        viewModel.showWaitInFragment.observe(this, show -> showWait(show != null && show));
        viewModel.deepLinkToBroadCast.observe(this, deepLink -> {
            if (baseFragmentListener != null) {
                baseFragmentListener.broadCastDeepLinkFromFragment(deepLink);
            }
        });
        viewModel.dialog.observe(this, this::showDialog);
    }

    /** A fragment that did not set its observers while it was built (the store map and list, the address map) gets them once it starts. */
    @Override
    public void onStart() {
        super.onStart();
        if (!observersSet) {
            setObservers();
        }
    }

    @Override
    public void onDestroyView() {
        // The view model is cleared with each view, even though the fragment may outlive its view.
        if (viewModel != null) {
            viewModel.clearViewModel();
        }
        super.onDestroyView();
    }

    protected void showWait(boolean show) {
        if (baseFragmentListener != null) {
            baseFragmentListener.showWaitFromFragment(show);
        }
    }

    protected void showKeyboard(boolean show) {
        if (baseFragmentListener != null) {
            baseFragmentListener.showKeyboardFromFragment(show);
        }
    }

    private void showDialog(Dialog dialog) {
        // getContext is null when detached; this check keeps requireContext below from throwing.
        if (dialog == null || getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // A value of 0 or lower means no title, and the same holds for messageRes.
        if (dialog.getTitleRes() > 0) {
            builder.setTitle(dialog.getTitleRes());
        }
        if (dialog.getMessageString() != null) {
            builder.setMessage(dialog.getMessageString());
        }
        // Applied after messageString, so when both are set the resource text is shown.
        if (dialog.getMessageRes() > 0) {
            builder.setMessage(dialog.getMessageRes());
        }
        // For example, showButtons 5 (1 | 4) gives a positive and a negative button and no neutral
        // one.
        if ((dialog.getShowButtons() & 1) != 0) {
            // Only the positive button reports back, with the dialog's payload; the neutral and
            // negative buttons just close the dialog.
            builder.setPositiveButton(dialog.getPositiveButtonRes(), (d, which) -> viewModel.onDialogPositive(dialog.getPayload()));
        }
        if ((dialog.getShowButtons() & 2) != 0) {
            builder.setNeutralButton(dialog.getNeutralButtonRes(), null);
        }
        if ((dialog.getShowButtons() & 4) != 0) {
            builder.setNegativeButton(dialog.getNegativeButtonRes(), null);
        }
        // Not cancelable, so back or a tap outside the dialog does not close it.
        builder.setCancelable(false).create().show();
    }
}
