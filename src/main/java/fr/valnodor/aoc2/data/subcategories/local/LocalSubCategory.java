/*
 * Builds an in-memory tree from a SubCategory and its children, each node one level deeper than
 * its parent. Ids, names, links, depth and children are fixed at construction. The top category
 * name, the parent name and the collapsed flag are set afterwards by callers; the repository sets
 * the top category on every node after a load. getSubCategories returns the node's own list, not a
 * copy.
 */
package fr.valnodor.aoc2.data.subcategories.local;

import fr.valnodor.aoc2.data.model.subcategories.SubCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the sub-categories tree shown under a top category; depth 0 is the first level under
 * it. Sections start collapsed.
 */
public class LocalSubCategory {
    private final String id;
    private final String name;
    private final String parentCategoryId;
    private final String subCategoryWebViewLink;
    private final int subCategoryDepth;
    /**
     * Never null: a SubCategory without children gives an empty list, so callers can recurse
     * without checks.
     */
    private final List<LocalSubCategory> subCategories = new ArrayList<>();
    private String parentCategoryName;
    private String topCategory;
    /**
     * Starts true, so every section of a freshly built tree shows closed until a caller opens it.
     */
    private boolean collapsed = true;
    private int extraElement;

    public LocalSubCategory(SubCategory subCategory, int subCategoryDepth) {
        this.id = subCategory.getId();
        this.name = subCategory.getName();
        this.parentCategoryId = subCategory.getParentCategoryId();
        this.subCategoryWebViewLink = subCategory.getCCategoryWebViewLink();
        this.subCategoryDepth = subCategoryDepth;
        if (subCategory.getCategories() != null) {
            for (SubCategory child : subCategory.getCategories()) {
                // For example, a child of a depth 0 node gets depth 1, and its own children get
                // depth 2.
                subCategories.add(new LocalSubCategory(child, subCategoryDepth + 1));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public String getTopCategory() {
        return topCategory;
    }

    public void setTopCategory(String topCategory) {
        this.topCategory = topCategory;
    }

    public String getSubCategoryWebViewLink() {
        return subCategoryWebViewLink;
    }

    public int getSubCategoryDepth() {
        return subCategoryDepth;
    }

    public List<LocalSubCategory> getSubCategories() {
        return subCategories;
    }

    public int getSubCategoriesCount() {
        return subCategories.size();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /** String resource of an extra label shown next to the name; 0 when there is none. */
    public int getExtraElement() {
        return extraElement;
    }
}
