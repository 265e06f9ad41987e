/*
 * The three states of a basket request: in progress, succeeded or failed.
 */
package fr.valnodor.aoc2.data.basket.local

enum class BasketResponseState { LOADING, SUCCESS, FAILED }
