package fr.valnodor.aoc2.utils.tracking.treestructure

/** The app's tracked sections; screen is the section name sent in the tree-structure events. */
enum class TreeStructure(val screen: String) {
    HomePage("Home"),
    OnBoarding("Onboarding"),
    Shop("Shop"),
    Category("Category"),
    Brands("Brands"),
    MyAccount("My account"),
    Checkout("Checkout"),
    StoreServices("Store services"),
    ForceMigration("Force migration")
}
