/*
 * Shows a basket screen where the user types promo codes, sends them to the view model and sees
 * the applied coupons in a list, each with a delete action. onCreate inflates the binding, sets up
 * the toolbar, gets the view model through Koin, binds it, registers the observers and only then
 * calls onViewReady. displayState drives the loading view, the coupon list and the error styling
 * of the input field, while deleteState removes one code from the adapter. The bottom validate bar
 * is shown only while the adapter holds at least one code.
 */
package fr.valnodor.aoc2.ui.basket.promocode

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityBasketCodepromosBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import org.koin.android.compat.ViewModelCompat

class BasketPromoCodeActivity : BaseWithToolbarActivity<BasketPromoCodeActivityViewModelImpl>() {
    private lateinit var promoCodeBinding: ActivityBasketCodepromosBinding
    /**
     * Assigned only in the Success branch of displayState; the delete observer and
     * handleValidateButton read it, so a Success must have arrived first or the access throws.
     */
    private lateinit var promoCodeAdapter: PromoCodeAdapter

    private val TAG = "BasketPromoCodeActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        promoCodeBinding = ActivityBasketCodepromosBinding.inflate(layoutInflater)
        setContentView(promoCodeBinding.root)

        setToolbarStartIcon(R.drawable.ic_left_arrow)
        setToolbarTitleString(getString(R.string.promo_code_title))
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)

        viewModel = ViewModelCompat.getViewModel(this, BasketPromoCodeActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        promoCodeBinding.viewModel = viewModel as BasketPromoCodeActivityViewModelImpl
        setObservers()
        viewModel.onViewReady(params)

        // The flipper starts on content; the observers switch it to loading and back as states
        // arrive.
        promoCodeBinding.promoCodeViewFlipper.state = StateChild.CONTENT
        promoCodeBinding.includedBottomButton.btBottom.setText(R.string.validate_button_text)
        handleAddPromoCodeClick()
        handleValidateClick()
        clearErrorOnClearText()
    }

    private fun handleValidateClick() {
        promoCodeBinding.includedBottomButton.btBottom.setOnClickListener {
            // Validate only closes the screen through back navigation and sends nothing to the
            // view model.
            onBackPressed()
        }
    }

    private fun handleAddPromoCodeClick() {
        val promoCodeAddBinding = promoCodeBinding.addPromocodeLayout
        promoCodeAddBinding.promoCodeAddButton.setOnClickListener {
            Aoc2Log.d(TAG, "PROMO CODE SENDED -> ${promoCodeAddBinding.promoCodeEditText.text}")
            // The text goes to the view model exactly as typed, with no trimming or emptiness
            // check here.
            viewModel.getPromoCode(promoCodeAddBinding.promoCodeEditText.text.toString())
        }
    }

    private fun clearErrorOnClearText() {
        // Replaces the end icon's click handling so the error message and the typed text are
        // cleared together.
        promoCodeBinding.addPromocodeLayout.textInputLayout.setEndIconOnClickListener {
            promoCodeBinding.addPromocodeLayout.textInputLayout.error = null
            promoCodeBinding.addPromocodeLayout.promoCodeEditText.setText("")
        }
    }

    override fun setObservers() {
        super.setObservers()

        (viewModel as BasketPromoCodeActivityViewModelImpl).displayState.observe(this, {
            when (it) {
                PromoCodeDisplayState.Loading -> {
                    Aoc2Log.d(TAG, "LOADING")
                    promoCodeBinding.promoCodeViewFlipper.state = StateChild.LOADING
                }

                is PromoCodeDisplayState.Success -> {
                    Aoc2Log.d(TAG, "SUCCESS : ${it.coupon}")

                    // Each Success builds a new adapter over a mutable copy of the coupons, so
                    // removePromoCode can edit its list without touching the state's list;
                    // deletions go to onPromoCodeDeleteListener.
                    promoCodeAdapter = PromoCodeAdapter(
                        this, it.coupon.toMutableList(),
                        ::onPromoCodeDeleteListener
                    )

                    promoCodeBinding.promoCodeRecyclerView.apply {
                        adapter = promoCodeAdapter
                    }
                    promoCodeBinding.promoCodeRecyclerView.layoutManager = LinearLayoutManager(this)
                    // Restores the normal field background that handleError swapped for the error
                    // one.
                    promoCodeBinding.addPromocodeLayout.promoCodeEditText.background =
                        AppCompatResources.getDrawable(this, R.drawable.promo_code_edit_text_background)
                    promoCodeBinding.addPromocodeLayout.textInputLayout.error = null
                    promoCodeBinding.promoCodeViewFlipper.state = StateChild.CONTENT
                    handleValidateButton()
                }

                is PromoCodeDisplayState.Error -> {
                    Aoc2Log.e(TAG,"ERROR : ${it.errorText}")
                    handleError(it.errorText)
                    promoCodeBinding.promoCodeViewFlipper.state = StateChild.CONTENT
                }

                // Uses a fixed string resource as the message instead of text carried by the
                // state.
                PromoCodeDisplayState.ErrorEmpty -> {
                    Aoc2Log.d(TAG, "ERROR EMPTY")
                    val errorText = getString(R.string.promo_code_error_message_label_text)
                    handleError(errorText)
                    promoCodeBinding.promoCodeViewFlipper.state = StateChild.CONTENT
                }
                else -> {
                    Aoc2Log.d("BasketPromoCodeActivity", "ERROR ELSE")
                    handleError("")
                    promoCodeBinding.promoCodeViewFlipper.state = StateChild.CONTENT
                }
            }
        })

        (viewModel as BasketPromoCodeActivityViewModelImpl).deleteState.observe(this, {
            when (it) {
                is PromoCodeDeleteState.Success -> {
                    Aoc2Log.d(TAG, "DELETE SUCCESS")
                    // The code is removed locally without reloading the list; rechecking the
                    // button then hides the bottom bar once the last code is gone.
                    promoCodeAdapter.removePromoCode(it.promoCodeId)
                    handleValidateButton()
                    promoCodeBinding.promoCodeViewFlipper.state = StateChild.CONTENT
                }
                // On failure the list stays unchanged; only the loading view is dismissed.
                PromoCodeDeleteState.Error -> {
                    Aoc2Log.d(TAG, "DELETE ERROR")
                    promoCodeBinding.promoCodeViewFlipper.state = StateChild.CONTENT
                }
            }
        })
    }

    private fun handleError(errorText: String) {
        promoCodeBinding.addPromocodeLayout.textInputLayout.error = errorText
        promoCodeBinding.addPromocodeLayout.promoCodeEditText.background =
            AppCompatResources.getDrawable(this, R.drawable.promo_code_edit_text_background_error)
    }

    /**
     * Passed to the adapter as its delete callback; the loading view stays up until deleteState
     * reports success or error.
     */
    internal fun onPromoCodeDeleteListener(promoCodeId: String) {
        promoCodeBinding.promoCodeViewFlipper.state = StateChild.LOADING
        viewModel.deletePromoCode(promoCodeId)
    }

    private fun handleValidateButton() {
        val includedBottomButton = promoCodeBinding.includedBottomButton
        // For example, with two codes the bar is visible with the validate label; with zero it is
        // GONE, so it takes no layout space.
        when (promoCodeAdapter.itemCount > 0) {
            true -> {
                with(includedBottomButton) {
                    btBottom.text = getString(R.string.validate_button_text)
                    bottomNavigationBar.visibility =  View.VISIBLE
                }
            }
            else -> {
                with(includedBottomButton) {
                    bottomNavigationBar.visibility = View.GONE
                }
            }
        }
    }
}
