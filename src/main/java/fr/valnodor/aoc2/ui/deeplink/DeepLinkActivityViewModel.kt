package fr.valnodor.aoc2.ui.deeplink

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel

/** The deep link screen's view model: takes a link and leads to the screen it names. */
interface DeepLinkActivityViewModel : BaseActivityViewModel
