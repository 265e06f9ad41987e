package fr.valnodor.aoc2.ui.promobannerdetail

import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModel

/** The details of a promotion banner, opened with the banner as JSON. */
interface PromoBannerDetailsActivityViewModel : BaseBottomButtonActivityViewModel
