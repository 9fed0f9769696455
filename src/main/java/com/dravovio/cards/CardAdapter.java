/*
 * Binds CardItem profiles to cells that show name, age, profession, interest and a photo. Picasso
 * loads the photo from a fixed media folder followed by the card's image name. Each cell's click
 * opens DetailActivity with name, date, image and number extras taken from that card. The adapter
 * holds the caller's list by reference and starts the activity through the context it was built
 * with.
 */
package com.dravovio.cards;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovio.activities.DetailActivity;
import com.dravovio.numbersprank.R;
import com.dravovio.utils.PrefsManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import core.data.model.CardItem;

/**
 * The profile cards of the stack. A tap opens the profile in DetailActivity, whose number is the
 * card's description.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    private final Context context;
    private final List<CardItem> cards;

    public CardAdapter(Context context, PrefsManager settings, List<CardItem> cards) {
        this.context = context;
        this.cards = cards;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameText, ageText, professionText, interestText;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.card_image);
            nameText = view.findViewById(R.id.card_name);
            ageText = view.findViewById(R.id.card_age);
            professionText = view.findViewById(R.id.card_profession);
            interestText = view.findViewById(R.id.card_interest);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardItem card = cards.get(position);
        // The heading field is shown as the name, and the same value goes into the "name" extra.
        holder.nameText.setText(card.getNewsHeading());
        holder.ageText.setText(card.getNewsAge());
        holder.professionText.setText(card.getNewsProfession());
        holder.interestText.setText(card.getNewsInterest());
        Picasso.get()
                .load("http://media.example/numbersupload/" + card.getNewsImage())
                .placeholder(R.drawable.placeholder_wall)
                .into(holder.imageView);
        // The listener captures the card bound at this position rather than reading a position at
        // tap time, so it opens that card until the holder is bound again.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("name", card.getNewsHeading());
            intent.putExtra("date", card.getNewsDate());
            intent.putExtra("image", card.getNewsImage());
            intent.putExtra("number", card.getNewsDescription());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
