package fr.valnodor.aoc2.ui.account.login

interface LoginActivityViewModel {
    fun login(email: String, password: String)
    fun fetchOffers(customerId: String)
    fun getCrmUrlRedirectionActivated(): Boolean
    fun getCrmUrlRedirectionUrl(): String?
}
