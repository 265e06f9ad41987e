/*
 * Lets a fragment reach the user view model held by its host activity.
 */
package fr.valnodor.aoc2.ui.base.activity

import fr.valnodor.aoc2.data.user.UserViewModel

/** An activity that gives its fragments the user view model. */
interface FragmentActivityUserAccess {
    fun getUserViewModel(): UserViewModel
}
