/*
 * Binds a list of Screen entries into RecyclerView cards, each showing a background image, a title
 * and a details button. setItems supplies the list that getItemCount and onBindViewHolder read.
 * setListener supplies the callback that each card's button passes its Screen to. Both are
 * expected to be set before the adapter is attached and before a button is tapped.
 */
package touch.touchgrind.scooter.third;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.data.api.model.Screen;
import touch.touchgrind.scooter.data.api.model.ViewItem;

public class ContentItemsAdapter extends RecyclerView.Adapter<ContentItemsAdapter.CustomContentItemsView> {
    /**
     * Held by reference and read on every count and bind, so it must be non-null once the
     * RecyclerView asks for items.
     */
    private List<Screen> items;
    private OnItemContentListener listener;

    public void setListener(OnItemContentListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Screen> items) {
        this.items = items;
    }

    public interface OnItemContentListener {
        void onItemClickListener(Screen screenContent);
    }

    public ContentItemsAdapter() {

    }

    @NonNull
    @Override
    public CustomContentItemsView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_items_item, parent, false);
        return new CustomContentItemsView(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomContentItemsView holder, int position) {
        // The image is loaded only when the screen declares an "image" background and gives a
        // non-null source; Picasso fetches it asynchronously into the card.
        if (items.get(position).getBackgroundType().equals("image") &&
                items.get(position).getBackground() != null) {
            Picasso.get().load(items.get(position).getBackground()).into(holder.image);
        }

        // Only the first view item named "title_text_view" sets the title; later items with the
        // same name are skipped by the break.
        for (ViewItem viewItem : items.get(position).getViewItems()) {
            if (viewItem.getName().equals("title_text_view")) {
                holder.title.setText(viewItem.getText());
                break;
            }
        }

        // The position captured here is the one at bind time; tapping passes that Screen to the
        // listener, which is called without a null check.
        holder.buttonDetails.setOnClickListener(v -> {
            listener.onItemClickListener(items.get(position));
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CustomContentItemsView extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public Button buttonDetails;

        public CustomContentItemsView(View contentView) {
            super(contentView);
            title = contentView.findViewById(R.id.content_items_item_title);
            image = contentView.findViewById(R.id.content_items_items_image);
            buttonDetails = contentView.findViewById(R.id.content_items_item_button_read_more);
        }
    }

}
