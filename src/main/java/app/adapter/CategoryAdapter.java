/*
 * Binds a list of Category items to cells that show the category name and an image, which Picasso
 * loads from a URL that AppHelper resizes for the categories size. The adapter holds the caller's
 * list by reference, so the caller must call a notify method after changing it. Cells get no click
 * handler of their own; the RecyclerView's touch listener turns a tapped position into a category
 * id through getCategoryId.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovio.numbersprank.R;
import com.dravovio.utils.AppHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.items.Category;

/**
 * Category cells with name and image. Taps are caught by the RecyclerView's ItemTouchListener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Category> categories;
    private final AppHelper appHelper;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
        // One helper is built per adapter and reused for the URL resize on every bind.
        this.appHelper = new AppHelper(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RoundedImageView imageView;
        final TextView nameText;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_cat);
            nameText = view.findViewById(R.id.tv_cat_name);
        }
    }

    /**
     * Takes the position that the touch listener reports; a position outside 0..size-1 makes the
     * list throw IndexOutOfBoundsException.
     */
    public String getCategoryId(int position) {
        return categories.get(position).getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.nameText.setText(category.getName());
        // The placeholder shows until the download ends; when a recycled holder is bound again,
        // Picasso replaces the earlier request for the same ImageView.
        Picasso.get()
                .load(appHelper.resizeImageUrl(category.getImage(), context.getString(R.string.categories)))
                .placeholder(R.drawable.placeholder_wall)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
