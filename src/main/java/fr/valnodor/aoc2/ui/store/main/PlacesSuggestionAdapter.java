/*
 * Shows place suggestions as RecyclerView rows, each with a name line and an optional second line,
 * and reports taps by row index. The adapter keeps the caller's list reference and reads it on
 * every bind. The holder stores the bound position in the row view's tag, and its click handler
 * passes that index and the view's context to the listener given at construction.
 */
package fr.valnodor.aoc2.ui.store.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;

import java.util.List;

public class PlacesSuggestionAdapter extends RecyclerView.Adapter<PlacesSuggestionAdapter.PlaceViewHolder> {

    private List<String> items;
    private PlacesSuggestionListener placesSuggestionListener;

    public interface PlacesSuggestionListener {
        void onSuggestionSelected(int index, Context context);
    }


    class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvSuggestionName;
        private TextView tvSuggestionCountry;
        private ImageView ivIcon;
        private View vContainer;

        PlaceViewHolder(final View itemView) {
            super(itemView);
            tvSuggestionName = itemView.findViewById(R.id.tv_suggestion_name);
            tvSuggestionCountry = itemView.findViewById(R.id.tv_suggestion_country);
            ivIcon = itemView.findViewById(R.id.iv_suggestion_place_icon);
            vContainer = itemView;
            itemView.setOnClickListener(this);
        }

        void bind(final int position) {
            // Splitting with a limit of two cuts only at the first comma. "Lyon, Rhône, France"
            // gives the name "Lyon" and the second line "Rhône, France", while "Lyon" alone gives
            // one element.
            final String[] strings = items.get(position).split(",", 2);

            tvSuggestionName.setText(strings[0].trim());

            if (strings.length > 1) {
                tvSuggestionCountry.setText(strings[1].trim());
                tvSuggestionCountry.setVisibility(View.VISIBLE);
            } else {
                // Holders are recycled, so the text is cleared and the view hidden here; otherwise
                // a row without a comma would keep the previous row's second line.
                tvSuggestionCountry.setText(null);
                tvSuggestionCountry.setVisibility(View.GONE);
            }

            // Row 0 always gets the geolocation icon and every other row gets the search icon,
            // whatever the text says.
            ivIcon.setImageResource(position == 0
                ? R.drawable.ic_search_bar_geolocation
                : R.drawable.shop_search_icon);

            // onClick reads this index back, so it is refreshed on every bind as recycled holders
            // move to new positions.
            vContainer.setTag(position);

        }

        @Override
        public void onClick(View v) {
            placesSuggestionListener.onSuggestionSelected((int) v.getTag(), v.getContext());
        }
    }

    public PlacesSuggestionAdapter(List<String> items,
                                   PlacesSuggestionListener placesSuggestionListener) {
        this.items = items;
        this.placesSuggestionListener = placesSuggestionListener;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_place_suggestion, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<String> items) {
        // This only swaps the list reference; nothing here tells the RecyclerView to redraw.
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
