/*
 * Shows a shop category's sub-categories in a RecyclerView as one flat list, with an optional
 * banner image at the top. The list mixes LocalBanner and LocalSubCategory objects, and each row's
 * view type comes from its class and whether the sub-category has children. Clicking a section
 * splices its children into the list just after it, or removes them, collapsing any expanded
 * descendants first. Clicking a leaf or the banner goes to the listener. The shared field
 * lastSectionExpand lets an expanded section's last direct child get a larger bottom margin, which
 * works only when the section is bound before its children.
 */
package fr.valnodor.aoc2.ui.shop.main.bysubcategories;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.categories.local.LocalBanner;
import fr.valnodor.aoc2.data.subcategories.local.LocalSubCategory;
import fr.valnodor.aoc2.utils.StringData;

import java.util.ArrayList;
import java.util.List;

class SubCategoriesAdapter extends RecyclerView.Adapter {

    private final Context context;

    static final int VIEW_TYPE_BANNER = 1;
    static final int VIEW_TYPE_ITEM = 2;
    static final int VIEW_TYPE_SECTION = 3;

    /**
     * Holds banners, inserted at index 0, and sub-categories. It is null until the first setter
     * call, and getItemCount treats that as empty. Expanded sections have their children placed
     * right after them.
     */
    private List<Object> itemsToDisplay;
    /**
     * The expanded section bound most recently. A section's bind sets it, and it is cleared once
     * that section's last direct child is bound, so rows after the group stop comparing against
     * it.
     */
    private LocalSubCategory lastSectionExpand;
    private final int startEndMargin;
    private final int noDepthTopEndMargin;
    private final int topEndMargin;
    /**
     * Rows below top level are indented by this value once, plus startEndMargin per depth level;
     * for example, depth 2 gives marginDepth + 2 × startEndMargin.
     */
    private final int marginDepth;
    private final OnSubCategoryClickListener onSubCategoryClickListener;

    /**
     * Initialize a new SubCategoriesAdapter
     */
    SubCategoriesAdapter(Context context,
                         OnSubCategoryClickListener onSubCategoryClickListener) {
        super();
        this.onSubCategoryClickListener = onSubCategoryClickListener;
        this.context = context;
        Resources resources = context.getResources();
        // All margins are read once as pixel sizes, so every bind reuses them without going back
        // to resources.
        startEndMargin = resources.getDimensionPixelSize(R.dimen.margin_normal_x3);
        noDepthTopEndMargin = resources.getDimensionPixelSize(R.dimen.margin_normal_x2_5);
        topEndMargin = resources.getDimensionPixelSize(R.dimen.margin_normal_half);
        marginDepth = resources.getDimensionPixelSize(R.dimen.margin_sub_category_depth);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView;
        if (viewType == VIEW_TYPE_BANNER) {
            contactView = inflater.inflate(R.layout.sub_category_item_banner, parent, false);
            return new BannerViewHolder(contactView);
        } else if (viewType == VIEW_TYPE_SECTION) {
            contactView = inflater.inflate(R.layout.sub_category_item_section, parent, false);
            return new SubCategorySectionViewHolder(contactView);
        } else {
            contactView = inflater.inflate(R.layout.sub_category_item_text, parent, false);
            return new SubCategoryItemViewHolder(contactView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a banner is cast to LocalSubCategory. A sub-category with at least
        // one child becomes a section, and one with none becomes a plain item.
        if (itemsToDisplay.get(position) instanceof LocalBanner) {
            return VIEW_TYPE_BANNER;
        } else if (((LocalSubCategory) itemsToDisplay.get(position)).getSubCategoriesCount() > 0){
            return VIEW_TYPE_SECTION;
        }else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputing the view type makes each cast below match the holder class that
        // onCreateViewHolder built for that same type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_BANNER:
                ((BannerViewHolder) holder).bind((LocalBanner) itemsToDisplay.get(position), position);
                break;
            case VIEW_TYPE_ITEM:
                ((SubCategoryItemViewHolder) holder).bind((LocalSubCategory) itemsToDisplay.get(position), position);
                break;
            case VIEW_TYPE_SECTION:
                ((SubCategorySectionViewHolder) holder).bind((LocalSubCategory) itemsToDisplay.get(position), position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemsToDisplay != null ? itemsToDisplay.size() : 0;
    }

    /**
     * Use this method to populate list with data
     */
    public void setSubCategories(List<LocalSubCategory> subCategories) {
        // New sub-categories are appended, so a banner set earlier stays at index 0. A whole-list
        // refresh follows.
        if (itemsToDisplay == null) {
            itemsToDisplay = new ArrayList<>();
        }
        itemsToDisplay.addAll(subCategories);
        notifyDataSetChanged();
    }

    /**
     * Use this method to set banner
     */
    public void setBanner(LocalBanner localBanner) {
        // The first call creates the list and refreshes everything. Later calls put the banner in
        // front of any sub-categories already loaded and animate a single insertion.
        if (itemsToDisplay == null) {
            itemsToDisplay = new ArrayList<>();
            itemsToDisplay.add(localBanner);
            notifyDataSetChanged();
        } else {
            itemsToDisplay.add(0, localBanner);
            notifyItemInserted(0);
        }
    }

    class SubCategoryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textView;
        final ConstraintLayout constraintLayout;

        SubCategoryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            constraintLayout = itemView.findViewById(R.id.cl_sub_category_item_text);
            itemView.setOnClickListener(this);
        }

        void bind(LocalSubCategory subCategory, int position) {
            // A positive extra-element value is turned into text through StringData and the
            // context, and it replaces the sub-category's name.
            if(subCategory.getExtraElement() > 0) {
                StringData sd = new StringData(subCategory.getExtraElement());
                textView.setText(sd.toString(context));
            }else
            textView.setText(subCategory.getName());
            // The typeface is set on every bind so a reused holder never keeps a style from an
            // earlier row.
            textView.setTypeface(null, Typeface.NORMAL);
            ViewGroup.MarginLayoutParams textViewLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            ViewGroup.MarginLayoutParams constraintLayoutParams = (ViewGroup.MarginLayoutParams) constraintLayout.getLayoutParams();

            int depth = subCategory.getSubCategoryDepth();
            if (depth > 0) {
                //margin start & end
                if (lastSectionExpand != null && !lastSectionExpand.isCollapsed()) {
                    List<LocalSubCategory> subCategoryList = lastSectionExpand.getSubCategories();
                    if (subCategoryList.get(subCategoryList.size() - 1) == subCategory) {
                        textViewLayoutParams.setMargins(startEndMargin, topEndMargin, startEndMargin, noDepthTopEndMargin);
                        lastSectionExpand = null;
                    } else {
                        textViewLayoutParams.setMargins(startEndMargin, topEndMargin, startEndMargin, topEndMargin);
                    }
                } else {
                    textViewLayoutParams.setMargins(startEndMargin, topEndMargin, startEndMargin, topEndMargin);
                }
                //margin depth
                constraintLayoutParams.setMarginStart((marginDepth + (startEndMargin * depth)));
            } else {
                // Top-level rows get the larger vertical margins and no indent.
                textViewLayoutParams.setMargins(startEndMargin, noDepthTopEndMargin, startEndMargin, noDepthTopEndMargin);
                constraintLayoutParams.setMarginStart(0);
            }
            // The margins were changed on the existing LayoutParams objects, so both views must
            // request a new layout for the change to show.
            textView.requestLayout();
            constraintLayout.requestLayout();
            // The sub-category is stored as a tag so the click handler can get the bound row back
            // from the view.
            constraintLayout.setTag(subCategory);
        }

        @Override
        public void onClick(View v) {
            // With no listener, clicks on items are ignored.
            if (onSubCategoryClickListener != null) {
                LocalSubCategory subCategory = (LocalSubCategory) v.getTag();
                onSubCategoryClickListener.onSubCategoryClicked(subCategory);
            }
        }

    }

    class SubCategorySectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView subCategorySectionTitle;
        final ConstraintLayout constraintLayout;
        final ImageView subCategorySectionIcon;

        SubCategorySectionViewHolder(@NonNull View itemView) {
            super(itemView);
            subCategorySectionTitle = itemView.findViewById(R.id.tv_section_name);
            constraintLayout = itemView.findViewById(R.id.cl_sub_category_section);
            subCategorySectionIcon = itemView.findViewById(R.id.iv_section_action_icon);
            itemView.setOnClickListener(this);
        }

        void bind(LocalSubCategory subCategory, int position) {
            int depth = subCategory.getSubCategoryDepth();
            ViewGroup.MarginLayoutParams textViewLayoutParams = (ViewGroup.MarginLayoutParams) subCategorySectionTitle.getLayoutParams();
            ViewGroup.MarginLayoutParams constraintLayoutParams = (ViewGroup.MarginLayoutParams) constraintLayout.getLayoutParams();

            if(subCategory.getExtraElement() > 0) {
                StringData sd = new StringData(subCategory.getExtraElement());
                subCategorySectionTitle.setText(sd.toString(context));
            }else {
                subCategorySectionTitle.setText(subCategory.getName());
            }
            // A collapsed section shows a normal title with the icon at 0°. An expanded one shows
            // a bold title and is recorded in lastSectionExpand before the margin code, so its own
            // children can spot the last child.
            if (subCategory.isCollapsed()) {
                subCategorySectionTitle.setTypeface(null, Typeface.NORMAL);
                subCategorySectionIcon.animate().rotation(0).start();
            } else {
                subCategorySectionTitle.setTypeface(null, Typeface.BOLD);
                // The rotation is absolute, so each rebind of an expanded section, such as after
                // notifyItemChanged or recycling, leaves the icon at the same orientation.
                subCategorySectionIcon.animate().rotation(-180).start();
                lastSectionExpand = subCategory;
            }

            if (depth > 0) {
                //margin start & end
                if (lastSectionExpand != null && !lastSectionExpand.isCollapsed()) {
                    List<LocalSubCategory> subCategoryList = lastSectionExpand.getSubCategories();
                    if (subCategoryList.get(subCategoryList.size() - 1) == subCategory) {
                        textViewLayoutParams.setMargins(startEndMargin, topEndMargin, startEndMargin, noDepthTopEndMargin);
                        lastSectionExpand = null;
                    } else {
                        textViewLayoutParams.setMargins(startEndMargin, topEndMargin, startEndMargin, topEndMargin);
                    }
                } else {
                    // A nested section that is not inside a pending expanded group gets no end
                    // margin, unlike plain items.
                    textViewLayoutParams.setMargins(startEndMargin, topEndMargin, 0, topEndMargin);
                }
                //margin depth
                constraintLayoutParams.setMarginStart((marginDepth + (startEndMargin * depth)));
            } else {
                textViewLayoutParams.setMargins(startEndMargin, noDepthTopEndMargin, startEndMargin, noDepthTopEndMargin);
                constraintLayoutParams.setMarginStart(0);
            }
            subCategorySectionTitle.requestLayout();
            constraintLayout.requestLayout();
            constraintLayout.setTag(subCategory);
        }

        @Override
        public void onClick(View v) {
            // The parent's position comes from indexOf, the first equal entry. For example, a
            // collapsed parent at 3 with two children inserts them at 4 and 5 and notifies the
            // range (4, 2).
            LocalSubCategory subCategory = (LocalSubCategory) v.getTag();
            List<LocalSubCategory> subCategories = subCategory.getSubCategories();
            int positionParent = itemsToDisplay.indexOf(subCategory);
            if (subCategory.isCollapsed()) {
                itemsToDisplay.addAll(positionParent + 1, subCategories);
                subCategory.setCollapsed(false);
                notifyItemRangeInserted(positionParent + 1, subCategories.size());
            } else {
                collapse(subCategory, subCategories, positionParent);
            }
            // The parent row is rebound in both cases so its title weight and icon rotation match
            // the new collapsed state.
            notifyItemChanged(positionParent);
        }

        /**
         * Works depth-first: each expanded child that has children is collapsed first, so its
         * descendants leave the list and the direct children sit right after the parent. For
         * example, with the parent at 2, A at 3, A's children at 4 and 5, and B at 6, A's collapse
         * removes (4, 2). Then A and B sit at 3 and 4, and the range (3, 2) is removed.
         */
        private void collapse(LocalSubCategory parent, List<LocalSubCategory> subCategories, int positionFrom) {
            for (LocalSubCategory child : subCategories) {
                if (!child.isCollapsed() && child.getSubCategoriesCount() > 0) {
                    // position of the expanded child, its own children follow it
                    int secondPosition = itemsToDisplay.indexOf(child);
                    collapse(child, child.getSubCategories(), secondPosition);
                }
            }
            // removeAll matches by equals, so every occurrence of each direct child is dropped.
            itemsToDisplay.removeAll(subCategories);
            parent.setCollapsed(true);
            notifyItemRangeRemoved(positionFrom + 1, subCategories.size());
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        private LocalBanner banner;

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_banner);
            imageView.setOnClickListener(this);
        }

        void bind(LocalBanner banner, int position) {
            // The banner is stored because the click listener sits on the image and needs the deep
            // link later.
            this.banner = banner;
            // Glide loads the banner URL into the image, tied to the row's context.
            Glide.with(itemView.getContext())
                    .load(banner.getBannerUrl())
                    .into(imageView);
        }

        @Override
        public void onClick(View view) {
            // open the banner deep link
            onSubCategoryClickListener.onSubCategoryBannedClicked(banner.getBannerDeepLink());
        }
    }
}
