/*
 * Binds Wallpaper items to fixed-size grid cells that show the category name and a Picasso image
 * resized for the wall type given at construction. The cell size comes from the static
 * AppConfig.itemWidth and itemHeight, which are read each time a cell is created. The list is
 * shared with the caller by reference. Taps go back through ClickListener with the position at the
 * moment of the tap, and the caller resolves that position against its own list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovio.numbersprank.R;
import com.dravovio.utils.AppConfig;
import com.dravovio.utils.AppHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.listener.ClickListener;
import app.model.Wallpaper;

/**
 * Wallpaper cells sized by AppConfig.itemWidth and itemHeight, with images sized for the wall
 * type. A tap reports the cell's position to the ClickListener.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {
    /**
     * Fixed for the adapter's life, so a changed wall type needs a new adapter.
     */
    private final String wallType;
    private final ArrayList<Wallpaper> wallpapers;
    private final ClickListener clickListener;
    private final AppHelper appHelper;

    public WallpaperAdapter(Context context, String wallType, ArrayList<Wallpaper> wallpapers, ClickListener clickListener) {
        this.wallType = wallType;
        this.wallpapers = wallpapers;
        this.clickListener = clickListener;
        this.appHelper = new AppHelper(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RoundedImageView imageView;
        final TextView categoryText;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_wall);
            categoryText = view.findViewById(R.id.tv_wall_cat);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        // Overrides the layout's own size. Both values start at 0 in AppConfig, so they must be
        // set before the first cell is created or the cells have zero size.
        view.getLayoutParams().width = AppConfig.itemWidth;
        view.getLayoutParams().height = AppConfig.itemHeight;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Wallpaper wallpaper = wallpapers.get(position);
        holder.categoryText.setText(wallpaper.getCategoryName());
        Picasso.get()
                .load(appHelper.resizeImageUrl(wallpaper.getImage(), wallType))
                .placeholder(R.drawable.placeholder_wall)
                .into(holder.imageView);
        // getAdapterPosition is read at tap time, not at bind time, so a cell that has moved since
        // binding reports its current index. While the item's removal is waiting for layout, it
        // reports RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(view -> clickListener.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }
}
