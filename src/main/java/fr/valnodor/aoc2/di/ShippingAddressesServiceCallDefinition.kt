/*
 * Koin definition that builds a ShippingAddressesServiceCall. It combines the shared preferences
 * resolved from scope with a MockServiceConfig for the application.
 */
package fr.valnodor.aoc2.di

import android.content.Context
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.checkout.shippingaddresses.ShippingAddressesServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShippingAddressesServiceCallDefinition : (Scope, ParametersHolder) -> ShippingAddressesServiceCall {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ShippingAddressesServiceCall {
        // The application is cast to Context, which always succeeds, and paired with the label
        // "shipping_addresses". Only the preferences are looked up in the scope, and
        // parametersHolder plays no part.
        return ShippingAddressesServiceCall(
            scope.get<Aoc2SharedPreferences>(),
            MockServiceConfig(scope.androidApplication() as Context, "shipping_addresses")
        )
    }

}
