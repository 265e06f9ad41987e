/*
 * A mutable holder whose single category field stays null until assigned.
 */
package fr.valnodor.aoc2.data.model.categories

import fr.valnodor.aoc2.data.categories.local.LocalCategory

/** The top category handed to the sub-categories screen as JSON. */
class BaseCategory {
    var category: LocalCategory? = null
}
