/*
 * Turns the screen's JSON params into a toolbar title and a conditions string that the activity
 * observes.
 */
package fr.valnodor.aoc2.ui.basket.basketofferconditions

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl

class BasketOfferConditionsActivityViewModelImpl(application: Application?, coordinator: BasketCoordinatorImpl) :
    BaseBottomButtonActivityViewModelImpl<BasketCoordinatorImpl>(application, coordinator),
    BasketOfferConditionsActivityViewModel {

    /**
     * Conditions text displayed in the activity
     */
    var conditions = MutableLiveData<String>()

    override fun onViewReady(dataJson: String?) {
        super.onViewReady()

        // The TypeToken tells Gson to build each map value as a LegalConditionsModel, so the
        // "legalConditions" entry can be cast back to that type.
        val data = Gson().fromJson<Map<*, *>>(
            dataJson,
            object : TypeToken<Map<String, LegalConditionsModel>>() {}.type
        )

        // If the key is missing, the result is null and neither the title nor the text is set.
        val legalConditions = data["legalConditions"] as fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel?

        if (legalConditions != null) {

            // Load toolbar title
            toolbarTitleData.value = legalConditions.title

            // Load conditions
            val legalConditionsText = legalConditions.conditionsText
            // If the text is null, conditions never gets a value, so its observer never fires.
            if (legalConditionsText != null) {
                conditions.value = legalConditionsText
            }
        }
    }
}
