/*
 * Shows a category as an image with a caption. init inflates the tile layout and takes the first
 * image URL and caption from XML attributes, where a string-resource name wins over literal text.
 * setData, or the two setters, later replace the caption with a capitalised category name and load
 * a new image through Glide.
 */
package fr.valnodor.aoc2.ui.custom.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.categories.local.LocalCategory;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.SystemUtils;

public class CategoryTileView extends ConstraintLayout {

  private static final String TAG = "CategoryTileView";
  private ImageView imageView;
  private TextView textView;

  public CategoryTileView(Context context) {
    super(context);
    init(context, null);
  }

  public CategoryTileView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public CategoryTileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * A null name keeps the current caption. Otherwise the name is lowercased in the configuration
   * locale before each word's first letter is raised, e.g. "HOME CARE" becomes "Home Care".
   */
  public void setCategoryName(String tvText) {
    if (tvText != null) {
      // Change to display capitalize string
      String textString = StringUtils.capitalizeAllFirstLetter(tvText.toLowerCase(getResources().getConfiguration().locale));
      textView.setText(textString);
    }
  }

  /**
   * Glide ties this load to the view's lifecycle. Unlike the load in init, this one may use the
   * memory cache.
   */
  public void setCategoryImageUrl(String url) {

    Glide.with(this).load(url).into(imageView);
  }

  private void init(Context context, @Nullable AttributeSet attrs) {
    View view = LayoutInflater.from(context).inflate(R.layout.category_tile_view, this, true);

    imageView = view.findViewById(R.id.iv_category_image);
    textView = view.findViewById(R.id.tv_category_text);

    TypedArray a =
        context
            .getTheme()
            .obtainStyledAttributes(
                attrs, // AttributeSet
                R.styleable.CategoryTileView, // Attribute array come from R.attrs.xml
                0, // Default Style
                0 // Default Style
                );
    String imageURL;
    String textID;
    String textName;
    try {
      // Indexes 0, 1 and 2 are positions in the CategoryTileView styleable array, read as the
      // image URL, the string-resource name and the literal caption.
      imageURL = a.getString(0);
      textID = a.getString(1);
      textName = a.getString(2);
    } finally {
      a.recycle(); // TypedArray objects are shared and must be recycled.
    }
    // When a resource name is given, SystemUtils resolves the caption from it. The literal text
    // attribute is used only when no name is given.
    if (textID != null)
      textView.setText(SystemUtils.getStringByName(context, textID));
    else textView.setText(textName);
    // skipMemoryCache(true) makes Glide load the attribute image without using its in-memory
    // cache.
    Glide
        .with(this)
        .load(imageURL)
        .skipMemoryCache(true)
        .into(imageView);
  }

  /**
   * data must not be null. Both values go through the public setters, so a null name keeps the
   * caption set from attributes.
   */
  public void setData(LocalCategory data) {
    setCategoryName(data.getName());
    setCategoryImageUrl(data.getCategoryImageUrl());
  }
}
