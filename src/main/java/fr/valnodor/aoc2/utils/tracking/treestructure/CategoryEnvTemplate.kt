package fr.valnodor.aoc2.utils.tracking.treestructure

/** The category level a tracked page sits at; value is the env template sent with it. */
enum class CategoryEnvTemplate(val value: String) {
    TopCategory("top category"),
    Category("category"),
    SubCategory("sub category"),
    ProductPage("product page")
}
