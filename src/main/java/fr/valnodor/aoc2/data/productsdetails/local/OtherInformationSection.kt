package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.ui.custom.horizantalviews.InformationSectionType
import fr.valnodor.aoc2.ui.custom.horizantalviews.SectionContentType

/**
 * One row of the product page's information list: how it shows (arrow or rating row), its title (a
 * string resource name, or the rating section as JSON), its content and what a tap opens.
 */
data class OtherInformationSection(
    val sectionType: InformationSectionType,
    val sectionTitle: String,
    val sectionContent: String?,
    val sectionContentType: SectionContentType
)
