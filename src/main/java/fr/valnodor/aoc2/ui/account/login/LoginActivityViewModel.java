/*
 * Contract between the login screen and its view model: credential login, offers fetched for a
 * customer, and the CRM redirection settings.
 */
package fr.valnodor.aoc2.ui.account.login;

/**
 * Login screen actions. The CRM redirection pair is read as properties by LoginActivity, which
 * takes these getters of a Java interface.
 */
public interface LoginActivityViewModel {
    void login(String email, String password);

    void fetchOffers(String customerId);

    boolean getCrmUrlRedirectionActivated();

    String getCrmUrlRedirectionUrl();
}
