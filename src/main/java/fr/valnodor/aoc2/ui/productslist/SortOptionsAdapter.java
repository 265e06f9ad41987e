/*
 * Lists sorting options, each showing its label and a selection mark for the option flagged as
 * selected. Every row view carries its SortingOption as a tag, and the adapter, registered as the
 * click listener on each row, passes that option to the sort listener. setItems only swaps the
 * list reference, so the caller has to trigger a refresh for the rows to change.
 */
package fr.valnodor.aoc2.ui.productslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.remote.SortingOption;

import java.util.List;

public class SortOptionsAdapter extends RecyclerView.Adapter<SortOptionsAdapter.SortOptionViewHolder> implements View.OnClickListener{

    /**
     * Null until setItems is called; getItemCount treats null as an empty list.
     */
    private List<SortingOption> sortItems;

    private final OnSortOptionClickListener onSortOptionClickListener;

    SortOptionsAdapter(OnSortOptionClickListener onSortOptionClickListener) {
        this.onSortOptionClickListener = onSortOptionClickListener;
    }

    public void setItems(List<SortingOption> items) {
        sortItems = items;
    }


    @Override
    public void onClick(View view) {
        if (null != onSortOptionClickListener) {
            // The tag is the SortingOption written by bind, so a click reports whatever option
            // that row last showed.
            SortingOption tag = (SortingOption) view.getTag();

            onSortOptionClickListener.onSortOptionClickListener(tag);
        }
    }

    public class SortOptionViewHolder extends RecyclerView.ViewHolder {

        private final TextView sortLabel ;
        private final ImageView sortOptionSelected ;
        private final View container ;

        private SortOptionViewHolder(View itemView) {
            super(itemView);
            sortLabel =itemView.findViewById(R.id.sort_label_item) ;
            sortOptionSelected =itemView.findViewById(R.id.sort_option_selected) ;
            container=itemView;
            // Row clicks go to the adapter's onClick, which reads the tag set in bind.
            itemView.setOnClickListener(SortOptionsAdapter.this);
        }

        void bind(int pos) {
            SortingOption sortingOption = sortItems.get(pos);
            sortLabel.setText(sortingOption.getLabel());
            // The check mark is hidden with GONE when the option is not selected, so a recycled
            // row does not keep a stale mark.
            sortOptionSelected.setVisibility(sortingOption.getSelected() ? View.VISIBLE : View.GONE);
            container.setTag(sortingOption);
        }
    }

    @NonNull
    @Override
    public SortOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.on_sort_list_item, parent, false);
        return new SortOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortOptionViewHolder holder, int position) {
            holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return sortItems != null ? sortItems.size() : 0;
    }
}
