/*
 * Binds shade items to rows for the shade selector, using a big item layout in grid mode and a
 * small one otherwise. Each row shows either a loaded image or a solid colour swatch, plus
 * selected, unavailable and flag markers, and in grid mode the shade name. Row clicks read the
 * position stored in the tapped view's tag and report the item and index to the listener, which
 * ShadeSelector implements.
 */
package fr.valnodor.aoc2.ui.custom.shadeselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;

import java.util.List;

public class ShadeSelectorAdapter extends RecyclerView.Adapter<ShadeSelectorAdapter.ShadeViewHolder> {


    /**
     * Held as the reference given to setShadeItems; it is null until then, which getItemCount
     * reports as zero rows.
     */
    private List<ShadeItem> shadeItems;
    private final ShadeClickedListener shadeClickedListener;
    private final int layoutType;

    public ShadeSelectorAdapter(ShadeClickedListener listener, int layoutType) {
        shadeClickedListener = listener;
        this.layoutType = layoutType;
    }

    @NonNull
    @Override
    public ShadeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        if(layoutType == ShadeSelector.GRID) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.big_item_shade_selector, parent, false);
        }
        else {
            v =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_item_shade_selector, parent, false);
        }

        return new ShadeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShadeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return shadeItems != null ? shadeItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from each item's unique id, matching the setHasStableIds call in
        // ShadeSelector.
        return shadeItems.get(position).getUniqueId();
    }

    public void setShadeItems(List<ShadeItem> shadeItems) {
        this.shadeItems = shadeItems;
        // Rebinds every row, since any item may have changed.
        notifyDataSetChanged();
    }

    interface ShadeClickedListener {
        void onShadeClicked(ShadeItem item, int indexOfItem);
    }

   class ShadeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View shadeColor;
        private final ImageView shadeImage;
        private final View shadeSelected;
        private final View shadeUnavailable;
        private final View shadeHasTag;
        private final TextView shadeName;

        ShadeViewHolder(@NonNull View itemView) {
            super(itemView);
            shadeColor = itemView.findViewById(R.id.v_shade_color);
            shadeImage = itemView.findViewById(R.id.iv_shade_image);
            shadeSelected = itemView.findViewById(R.id.v_shade_selected);
            shadeUnavailable = itemView.findViewById(R.id.v_shade_unavailable);
            shadeHasTag = itemView.findViewById(R.id.tv_shade_has_tag);
            shadeName = itemView.findViewById(R.id.tv_shade_name);
            // Both the swatch and the image listen for taps; only the one made visible in bind is
            // tagged with the current position.
            shadeColor.setOnClickListener(this);
            shadeImage.setOnClickListener(this);
        }

       public void bind(int position) {
        ShadeItem shadeColorItem = shadeItems.get(position);

        if (shadeColorItem.getShadeUrl() != null && shadeColorItem.getShadeUrl().length() > 0) {
            // The position is stored in a tag keyed by this id and read back in onClick.
            shadeImage.setTag(R.id.iv_shade_image, position);
            Glide.with(itemView.getContext()).load(shadeColorItem.getShadeUrl()).into(shadeImage);
            shadeImage.setVisibility(View.VISIBLE);
            shadeColor.setVisibility(View.GONE);
        } else {
            // Forces full opacity so an RGB value without alpha still shows; for example, 0xFF8800
            // becomes 0xFFFF8800.
            shadeColor.setBackgroundColor(0xFF000000 | shadeColorItem.getShadeColor());
            shadeColor.setTag(R.id.iv_shade_image, position);
            shadeColor.setVisibility(View.VISIBLE);
            shadeImage.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the selection marker's space, while the unavailable and flag markers use
        // GONE.
        int shadeSelectedVisibility = shadeColorItem.isSelected() ? View.VISIBLE : View.INVISIBLE;
        int shadeUnavailableVisibility = shadeColorItem.isAvailable() ? View.GONE : View.VISIBLE;
        int shadeHasTagVisibility = shadeColorItem.hasFlag() ? View.VISIBLE : View.GONE;

        if (layoutType == ShadeSelector.GRID) {
            // The name is set only in grid mode, and a null name is cleared to empty so a recycled
            // row doesn't keep an old name.
            if (shadeColorItem.getShadeName() != null) {
                shadeName.setText(shadeColorItem.getShadeName());
            } else {
                shadeName.setText("");
            }
        }

        shadeSelected.setVisibility(shadeSelectedVisibility);
        shadeUnavailable.setVisibility(shadeUnavailableVisibility);
        shadeHasTag.setVisibility(shadeHasTagVisibility);

        }

        @Override
        public void onClick(View v) {
            // The index is the position saved at bind time, not a freshly queried adapter
            // position.
            int index =  (int) v.getTag(R.id.iv_shade_image);
            shadeClickedListener.onShadeClicked(shadeItems.get(index), index);
        }


    }

}
