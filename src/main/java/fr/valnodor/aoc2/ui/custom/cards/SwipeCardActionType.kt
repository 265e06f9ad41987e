/*
 * Lists the three kinds of action a swipe card can trigger.
 */
package fr.valnodor.aoc2.ui.custom.cards

enum class SwipeCardActionType { CUSTOM_ACTION, REDIRECT_TO_PRODUCT_DETAILS, ADD_PRODUCT_TO_BASKET }
