/*
 * Shows a list of LocalPesan chat messages in a RecyclerView, using one of six row kinds. The kind
 * comes from each message's type (0 for text, 1 for image, any other value for file) and from
 * whether its getKeAdmin value is "0". getItemViewType picks the kind, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder fills it, comparing each row with the one before it to
 * decide on a day header and a sender name. The showDate, showSenderName, constraintSet and
 * selectedPosition fields are scratch state shared across binds and taps. setDateHeaderListener
 * must be called before the first bind, because that listener is called without a null check.
 */
package app.adapter;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD_INSIDE;
import static androidx.constraintlayout.widget.ConstraintSet.END;
import static androidx.constraintlayout.widget.ConstraintSet.LEFT;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.RIGHT;
import static androidx.constraintlayout.widget.ConstraintSet.START;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalPesan;
import com.quateren.androidwali.service.AppKeys;
import com.quateren.androidwali.widget.AppUtils;
import com.quateren.androidwali.widget.ItemChosenListener;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.RoundedCornerTransform;
import com.squareup.picasso.Picasso;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Used only to fetch the drawable and color resources that style the time and caption views of
     * image rows.
     */
    Context context;
    
    /**
     * Kept by reference, so addMessages and prependMessages change the caller's list in place.
     * Each element's getWaktu needs at least 16 characters, because binding takes substrings up to
     * index 16.
     */
    List<LocalPesan> messages;
    
    /**
     * Gets every tap on image and file rows, through its onItemLongClick method. If it is null,
     * taps do nothing. Text rows never get a tap handler.
     */
    ItemLongClickListener clickListener;
    
    /**
     * Adapter position of the row tapped most recently. The click handlers write it just before
     * they call the listener.
     */
    int selectedPosition;
    
    /**
     * Told the position and formatted day of every row as it is bound. It must be set before the
     * list first binds, since it is called without a null check.
     */
    ItemChosenListener dateHeaderListener;
    
    /**
     * Per-bind flag, true when the row starts a new day and shows its date header. It is set in
     * both branches before the switch reads it, so this initial value is never used.
     */
    boolean showDate = true;
    
    /**
     * Per-bind flag, true when the row's sender differs from the sender of the message before it.
     * Like showDate, it is recomputed at the start of every bind.
     */
    boolean showSenderName =  true;
    
    /**
     * A new set is built from the bound layout for each image row. It is kept as a field but only
     * used within a single bind.
     */
    ConstraintSet constraintSet;
    
    /**
     * Stores the given list without copying it. Both listeners start null and are attached later
     * through their setters.
     */
    public MessageAdapter(Context context, List<LocalPesan> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Call this before the RecyclerView binds any row.
     */
    public void setDateHeaderListener(ItemChosenListener dateHeaderListener) {
        this.dateHeaderListener = dateHeaderListener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Maps a message to its row kind. Type 0 gives text (1 or 2), type 1 gives image (5 or 6), and
     * every other type gives file (3 or 4). Only a getKeAdmin equal to "0" (case ignored, not
     * trimmed) gives the odd kind; for example, type 1 with getKeAdmin "7" returns 6.
     * onCreateViewHolder and onBindViewHolder both switch on these numbers, so all three must stay
     * in step.
     */
    @Override
    public int getItemViewType(int position) {
        // 1/2: text, 5/6: image, 3/4: file; the odd types are messages sent by me
        if(messages.get(position).getType() == 0){
            if(!messages.get(position).getKeAdmin().equalsIgnoreCase("0")) return 2;
            else return 1;
        }else if(messages.get(position).getType() == 1){
            if(!messages.get(position).getKeAdmin().equalsIgnoreCase("0")){
                return 6;
            }else{
                return 5;
            }
        }else{
            if(!messages.get(position).getKeAdmin().equalsIgnoreCase("0")){
                return 4;
            }else{
                return 3;
            }
        }
    }


    /**
     * Binds one row in three stages. First it derives the date parts, then it sets showSenderName
     * and showDate by comparing with the previous message, then it switches on the row kind to
     * fill the holder. Because the previous row is read from the list, a change to one message can
     * change the next row's header and name; addMessages and prependMessages refresh every row so
     * these flags get recomputed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int code = getItemViewType(position);
        // Splits the first ten characters of getWaktu on hyphens, assuming a yyyy-MM-dd prefix.
        // date[0] is the year, date[1] the month and date[2] the day, so the header reads: day,
        // month name from translateMonthNumbers, comma, year.
        String[] date = messages.get(position).getWaktu().substring(0, 10).split("-");

        // The first row always shows the name. A later row shows it only when its own sender and
        // the previous message are both non-null and the senders differ. For example, senders A,
        // A, B show the name on rows 0 and 2. A null sender on the current row hides it.
        if(position == 0){
            showSenderName = true;
        }else if(position > 0 && messages.get(position).getDari()!=null
                && messages.get((position -1))!=null){
            if(!messages.get(position).getDari().equals(messages.get((position-1)).getDari())){
                showSenderName = true;
            }else{
                showSenderName = false;
            }
        } else{
            showSenderName = false;
        }

        // A row starts a new day when it is first or when its ten-character date prefix differs
        // from the previous row's. Both branches tell the listener the position and formatted
        // date, so it hears about every bound row, not only rows with a header.
        if(position == 0 || (position > 0 && (!messages.get(position).getWaktu().substring(0, 10)
        .equals(messages.get((position-1)).getWaktu().substring(0, 10))))){
            showDate = true;
            dateHeaderListener.onItemChosen(position, (date[2]+" "+ AppUtils.getInstance().translateMonthNumbers(date[1])+", "+date[0]));
        }else{
            dateHeaderListener.onItemChosen(position, (date[2]+" "+ AppUtils.getInstance().translateMonthNumbers(date[1])+", "+date[0]));
            showDate = false;
        }

        // Cases 5 and 6 load an image and rebuild constraints, cases 3 and 4 show a file title,
        // and cases 1 and 2 show text. Each case casts the holder to the class that
        // onCreateViewHolder made for that kind.
        switch (code){
            case 5:
                ImageMeHolder holderImageMe = (ImageMeHolder) holder;
                // A recycled row may have shown a header for an earlier message, so the header is
                // hidden explicitly rather than left as it was inflated.
                if(showDate){
                    holderImageMe.dateText.setText((date[2]+" "+ AppUtils.getInstance().translateMonthNumbers(date[1])+", "+date[0]));
                    holderImageMe.dateText.setVisibility(View.VISIBLE);
                }else{
                    holderImageMe.dateText.setVisibility(View.GONE);
                }

                if(messages.get(position).getUrl().contains("DemoschoolWali")){
                    // fit waits until the ImageView has a measured size and resizes the image to
                    // it, which centerCrop needs in order to know what to crop to.
                    Picasso.get()
                    .load("file://"+messages.get(position).getUrl())
                    .transform(new RoundedCornerTransform(10, 0))
                    .centerCrop()
                    .fit()
                    .into(holderImageMe.photoView);
                }else{
                    Picasso.get()
                    .load("https://"+Prefs.getString(AppKeys.schoolKey, "tester")
                            +".portal.example/"+messages.get(position).getUrl())
                    .transform(new RoundedCornerTransform(10, 0))
                    .centerCrop()
                    .fit()
                    .into(holderImageMe.photoView);
                }

                // Send status comes from getUnix, checked in order so the first match wins.
                // Containing kosong gives the pending icon, containing gagal the failed icon, and
                // anything else the delivered icon. The icon goes on the right of the time, and
                // passing 0 for the other three sides clears any icon a recycled row had there.
                if (messages.get(position).getUnix().contains("kosong")) {
                    holderImageMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_status_pending, 0);
                } else if (messages.get(position).getUnix().contains("gagal")) {
                    holderImageMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_message_gagal, 0);
                } else {
                    holderImageMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_status_diterima, 0);
                }

                // The caption is set even when it will be hidden, because its visibility is
                // decided by the constraint set below.
                holderImageMe.messageText.setText(messages.get(position).getPesan());

                // Cloning copies the constraints the layout has right now. On a recycled row these
                // include those applied by the previous bind, which is why the clear calls below
                // drop them before new anchors are set.
                constraintSet = new ConstraintSet();
                constraintSet.clone(holderImageMe.itemLayout);

                // Characters 10 to 15 of getWaktu. For a value shaped like yyyy-MM-dd HH:mm:ss
                // this is the separator followed by HH:mm, so the separator is part of the shown
                // text.
                holderImageMe.timeText.setText(messages.get(position).getWaktu().substring(10, 16));
                // A caption counts as absent when getPesan is null, empty, the literal string
                // null, or gambar in any case. Such rows show only the photo, with the time laid
                // over it.
                if(messages.get(position).getPesan()==null || messages.get(position).getPesan().equals("")
                        || messages.get(position).getPesan().equalsIgnoreCase("gambar")
                        || messages.get(position).getPesan().equals("null")){
                    // Image-only layout. The caption is hidden and its anchors removed, and the
                    // time gets the background_time backdrop and white text so it stays readable
                    // on top of the photo.
                    constraintSet.setVisibility(holderImageMe.messageText.getId(), View.GONE);
                    holderImageMe.timeText.setBackground(context.getResources()
                            .getDrawable(R.drawable.background_time));
                    holderImageMe.timeText.setTextColor(context.getResources().getColor(R.color.white));
                    constraintSet.clear(holderImageMe.messageText.getId(), BOTTOM);
                    constraintSet.clear(holderImageMe.messageText.getId(), TOP);
                    constraintSet.clear(holderImageMe.messageText.getId(), LEFT);
                    constraintSet.clear(holderImageMe.messageText.getId(), RIGHT);
                    constraintSet.clear(holderImageMe.timeText.getId(), BOTTOM);
                    constraintSet.clear(holderImageMe.timeText.getId(), TOP);
                    constraintSet.clear(holderImageMe.timeText.getId(), LEFT);
                    constraintSet.clear(holderImageMe.timeText.getId(), RIGHT);
                    constraintSet.clear(holderImageMe.photoView.getId(), BOTTOM);

                    // PARENT_ID anchors these edges to the ConstraintLayout itself.
                    constraintSet.connect(holderImageMe.photoView.getId(), TOP, PARENT_ID, TOP, 5);
                    constraintSet.connect(holderImageMe.photoView.getId(), LEFT, PARENT_ID, LEFT, 0);
                    constraintSet.connect(holderImageMe.photoView.getId(), RIGHT, PARENT_ID, RIGHT, 5);
                    // The later connect on the same BOTTOM anchor replaces this one, so the photo
                    // ends with a margin of 5 from the parent's bottom.
                    constraintSet.connect(holderImageMe.photoView.getId(), BOTTOM, PARENT_ID, BOTTOM, 6);
                    constraintSet.connect(holderImageMe.photoView.getId(), BOTTOM, PARENT_ID, BOTTOM, 5);

                    // The time's top is tied to the parent and its bottom to the photo's bottom.
                    // With the vertical bias of 1 set after the branch, it sits at the photo's
                    // lower edge. The 0.96 horizontal bias between parent start and end moves it
                    // close to the end side.
                    constraintSet.connect(holderImageMe.timeText.getId(), BOTTOM,
                            holderImageMe.photoView.getId(), BOTTOM, 5);
                    constraintSet.connect(holderImageMe.timeText.getId(), TOP, PARENT_ID, TOP, 5);
                    constraintSet.connect(holderImageMe.timeText.getId(), START, PARENT_ID, START, 5);
                    constraintSet.connect(holderImageMe.timeText.getId(), END, PARENT_ID, END, 5);
                    constraintSet.setHorizontalBias(holderImageMe.timeText.getId(), 0.96f);
                }else{
                    // Caption layout. This first removes the backdrop and white text the
                    // image-only branch may have left on this recycled row, then gives caption and
                    // time the primary text color.
                    holderImageMe.timeText.setBackgroundResource(0);
                    holderImageMe.messageText.setTextColor(context.getResources().getColor(R.color.textPrimary));
                    holderImageMe.timeText.setTextColor(context.getResources().getColor(R.color.textPrimary));

                    // The image-only branch anchors the time with START and END, while this branch
                    // uses LEFT and RIGHT. Clearing START and END here stops the cloned anchors of
                    // the other arrangement from competing with the new ones.
                    constraintSet.clear(holderImageMe.photoView.getId(), BOTTOM);
                    constraintSet.clear(holderImageMe.messageText.getId(), BOTTOM);
                    constraintSet.clear(holderImageMe.messageText.getId(), TOP);
                    constraintSet.clear(holderImageMe.messageText.getId(), RIGHT);
                    constraintSet.clear(holderImageMe.messageText.getId(), LEFT);
                    constraintSet.clear(holderImageMe.timeText.getId(), START);
                    constraintSet.clear(holderImageMe.timeText.getId(), END);

                    constraintSet.setVisibility(holderImageMe.messageText.getId(), View.VISIBLE);

                    // The photo is tied to the parent's top, left and right. A horizontal bias of
                    // 0 puts any spare width on its right.
                    constraintSet.connect(holderImageMe.photoView.getId(), TOP, PARENT_ID, TOP, 5);
                    constraintSet.connect(holderImageMe.photoView.getId(), LEFT, PARENT_ID, LEFT, 5);
                    constraintSet.connect(holderImageMe.photoView.getId(), RIGHT, PARENT_ID, RIGHT, 5);
                    constraintSet.setHorizontalBias(holderImageMe.photoView.getId(), 0f);

                    // Caption and time point at each other (caption right to time left, time left
                    // to caption right), which forms a horizontal chain with the caption at its
                    // head. Spread-inside pins the two ends to the parent edges, so the caption
                    // starts at the left and the time stays at the right.
                    constraintSet.connect(holderImageMe.messageText.getId(), LEFT, PARENT_ID, LEFT, 5);
                    constraintSet.connect(holderImageMe.messageText.getId(), RIGHT, holderImageMe.timeText.getId(), LEFT, 5);
                    constraintSet.connect(holderImageMe.messageText.getId(), TOP, holderImageMe.photoView.getId(), BOTTOM, 5);
                    constraintSet.connect(holderImageMe.messageText.getId(), BOTTOM, PARENT_ID, BOTTOM, 5);
                    constraintSet.setHorizontalBias(holderImageMe.messageText.getId(), 0f);
                    constraintSet.setHorizontalChainStyle(holderImageMe.messageText.getId(), CHAIN_SPREAD_INSIDE);

                    // The time sits below the photo, with its bottom tied to the caption's bottom.
                    // With the vertical bias of 1 it lines up with the caption's last line rather
                    // than its first.
                    constraintSet.connect(holderImageMe.timeText.getId(), RIGHT, PARENT_ID, RIGHT, 5);
                    constraintSet.connect(holderImageMe.timeText.getId(), LEFT,
                            holderImageMe.messageText.getId(), RIGHT, 5);
                    constraintSet.connect(holderImageMe.timeText.getId(), TOP,
                            holderImageMe.photoView.getId(), BOTTOM, 5);
                    constraintSet.connect(holderImageMe.timeText.getId(), BOTTOM,
                            holderImageMe.messageText.getId(), BOTTOM, 5);

                    constraintSet.setHorizontalBias(holderImageMe.timeText.getId(), 0.9f);
                }
                // Used by both layouts: it pushes the time to the bottom of the space between its
                // top and bottom anchors.
                constraintSet.setVerticalBias(holderImageMe.timeText.getId(), 1f);
                // None of the constraint changes above affect the screen until the set is applied
                // here.
                constraintSet.applyTo(holderImageMe.itemLayout);
                // Each bind replaces the previous tap handler. The position is read at tap time
                // through getAdapterPosition rather than captured now, so rows shifted by
                // prependMessages report their current index. NO_POSITION, returned while the
                // row's place is unknown (for example after removal), is ignored. A plain tap is
                // passed to onItemLongClick together with the row's layout.
                holderImageMe.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = holderImageMe.getAdapterPosition();
                        if(selectedPosition != RecyclerView.NO_POSITION){
                            if(clickListener != null){
                                clickListener.onItemLongClick(selectedPosition, holderImageMe.itemLayout);
                            }
                        }
                    }
                });
                break;
            case 6:
                // Works like case 5, but shows the sender's name above the photo when
                // showSenderName is set, and shows no send-status icon.
                ImageOtherHolder holderImageOther = (ImageOtherHolder) holder;
                if(showDate){
                    holderImageOther.dateText.setText((date[2]+" "+ AppUtils.getInstance()
                            .translateMonthNumbers(date[1])+", "+date[0]));
                    holderImageOther.dateText.setVisibility(View.VISIBLE);
                }else{
                    holderImageOther.dateText.setVisibility(View.GONE);
                }

                if(messages.get(position).getUrl().contains("DemoschoolWali")){
                    Picasso.get()
                    .load("file://"+messages.get(position).getUrl())
                    .transform(new RoundedCornerTransform(10, 0))
                    .centerCrop()
                    .fit()
                    .into(holderImageOther.photoView);
                }else{
                    Picasso.get()
                    .load("https://"+Prefs.getString(AppKeys.schoolKey, "tester")
                            +".portal.example/"+messages.get(position).getUrl())
                    .transform(new RoundedCornerTransform(10, 0))
                    .centerCrop()
                    .fit()
                    .into(holderImageOther.photoView);
                }
                holderImageOther.messageText.setText(messages.get(position).getPesan());
                holderImageOther.timeText.setText(messages.get(position).getWaktu().substring(10, 16));
                // The sender label is always filled; the constraint set below decides whether it
                // is visible.
                holderImageOther.senderText.setText(messages.get(position).getDari());

                constraintSet = new ConstraintSet();
                constraintSet.clone(holderImageOther.itemLayout);

                // Same absence test as case 5, with the string checks in a different order; the
                // result is the same.
                if(messages.get(position).getPesan()==null || messages.get(position).getPesan().equals("")
                        || messages.get(position).getPesan().equals("null")
                        || messages.get(position).getPesan().equalsIgnoreCase("gambar")){
                    constraintSet.setVisibility(holderImageOther.messageText.getId(), View.GONE);
                    holderImageOther.timeText.setBackground(context.getResources().getDrawable(R.drawable.background_time));
                    holderImageOther.timeText.setTextColor(context.getResources().getColor(R.color.white));
                    constraintSet.clear(holderImageOther.messageText.getId(), BOTTOM);
                    constraintSet.clear(holderImageOther.messageText.getId(), TOP);
                    constraintSet.clear(holderImageOther.messageText.getId(), LEFT);
                    constraintSet.clear(holderImageOther.messageText.getId(), RIGHT);
                    constraintSet.clear(holderImageOther.timeText.getId(), BOTTOM);
                    constraintSet.clear(holderImageOther.timeText.getId(), TOP);
                    constraintSet.clear(holderImageOther.timeText.getId(), LEFT);
                    constraintSet.clear(holderImageOther.timeText.getId(), RIGHT);
                    constraintSet.clear(holderImageOther.photoView.getId(), BOTTOM);
                    constraintSet.clear(holderImageOther.senderText.getId(), BOTTOM);
                    constraintSet.clear(holderImageOther.senderText.getId(), TOP);
                    constraintSet.clear(holderImageOther.senderText.getId(), LEFT);
                    constraintSet.clear(holderImageOther.senderText.getId(), RIGHT);
                    // With a name, the label is pinned to the top-left above the photo with both
                    // biases 0, and the photo's top hangs from the label's bottom so the name
                    // pushes the image down. Without a name, the photo is tied to the parent's top
                    // and the label is gone.
                    if(showSenderName){
                        constraintSet.setVisibility(holderImageOther.senderText.getId(), View.VISIBLE);
                        constraintSet.connect(holderImageOther.senderText.getId(), TOP, PARENT_ID, TOP, 5);
                        constraintSet.connect(holderImageOther.senderText.getId(), LEFT, PARENT_ID, LEFT, 5);
                        constraintSet.connect(holderImageOther.senderText.getId(), RIGHT, PARENT_ID, RIGHT, 5);
                        constraintSet.connect(holderImageOther.senderText.getId(), BOTTOM,
                                holderImageOther.photoView.getId(), TOP, 0);
                        constraintSet.setHorizontalBias(holderImageOther.senderText.getId(), 0f);
                        constraintSet.setVerticalBias(holderImageOther.senderText.getId(), 0f);
                        constraintSet.connect(holderImageOther.photoView.getId(), TOP,
                                holderImageOther.senderText.getId(), BOTTOM, 5);
                    }else{
                        constraintSet.clear(holderImageOther.senderText.getId(), BOTTOM);
                        constraintSet.clear(holderImageOther.senderText.getId(), TOP);
                        constraintSet.clear(holderImageOther.senderText.getId(), LEFT);
                        constraintSet.clear(holderImageOther.senderText.getId(), RIGHT);
                        constraintSet.connect(holderImageOther.photoView.getId(),
                                TOP, PARENT_ID, TOP, 5);
                        constraintSet.setVisibility(holderImageOther.senderText.getId(), View.GONE);
                    }
                    constraintSet.connect(holderImageOther.photoView.getId(), LEFT, PARENT_ID, LEFT, 5);
                    constraintSet.connect(holderImageOther.photoView.getId(), RIGHT, PARENT_ID, RIGHT, 5);
                    // As in case 5, the second BOTTOM connect replaces the first, leaving a margin
                    // of 5.
                    constraintSet.connect(holderImageOther.photoView.getId(), BOTTOM, PARENT_ID, BOTTOM, 6);
                    constraintSet.connect(holderImageOther.photoView.getId(), BOTTOM, PARENT_ID, BOTTOM, 5);

                    constraintSet.connect(holderImageOther.timeText.getId(), BOTTOM,
                            holderImageOther.photoView.getId(), BOTTOM, 5);
                    constraintSet.connect(holderImageOther.timeText.getId(), TOP, PARENT_ID, TOP, 5);
                    constraintSet.connect(holderImageOther.timeText.getId(), START, PARENT_ID, START, 5);
                    constraintSet.connect(holderImageOther.timeText.getId(), END, PARENT_ID, END, 5);
                    constraintSet.setHorizontalBias(holderImageOther.timeText.getId(), 0.96f);
                }else{
                    // Caption layout for rows from other senders. It restores the time's plain
                    // color and background, shows the caption, and rebuilds every anchor of the
                    // caption, time, photo and name, since the clone may still hold the image-only
                    // arrangement.
                    holderImageOther.timeText.setTextColor(context.getResources().getColor(R.color.textPrimary));

                    constraintSet.setVisibility(holderImageOther.messageText.getId(), View.VISIBLE);

                    holderImageOther.messageText.setText(messages.get(position).getPesan());

                    holderImageOther.timeText.setBackgroundResource(0);

                    constraintSet.clear(holderImageOther.messageText.getId(), BOTTOM);
                    constraintSet.clear(holderImageOther.messageText.getId(), TOP);
                    constraintSet.clear(holderImageOther.messageText.getId(), LEFT);
                    constraintSet.clear(holderImageOther.messageText.getId(), RIGHT);
                    constraintSet.clear(holderImageOther.timeText.getId(), BOTTOM);
                    constraintSet.clear(holderImageOther.timeText.getId(), TOP);
                    constraintSet.clear(holderImageOther.timeText.getId(), LEFT);
                    constraintSet.clear(holderImageOther.timeText.getId(), RIGHT);
                    // START and END are cleared as well, because the image-only branch tied the
                    // time with them.
                    constraintSet.clear(holderImageOther.timeText.getId(), START);
                    constraintSet.clear(holderImageOther.timeText.getId(), END);

                    constraintSet.clear(holderImageOther.photoView.getId(), BOTTOM);
                    constraintSet.clear(holderImageOther.senderText.getId(), BOTTOM);
                    constraintSet.clear(holderImageOther.senderText.getId(), TOP);
                    constraintSet.clear(holderImageOther.senderText.getId(), LEFT);
                    constraintSet.clear(holderImageOther.senderText.getId(), RIGHT);
                    // Places the name the same way as in the image-only branch above: above the
                    // photo when shown, otherwise gone with the photo tied to the top.
                    if(showSenderName){
                        constraintSet.setVisibility(holderImageOther.senderText.getId(), View.VISIBLE);
                        constraintSet.connect(holderImageOther.senderText.getId(), TOP, PARENT_ID, TOP, 5);
                        constraintSet.connect(holderImageOther.senderText.getId(), LEFT, PARENT_ID, LEFT, 5);
                        constraintSet.connect(holderImageOther.senderText.getId(), RIGHT, PARENT_ID, RIGHT, 5);
                        constraintSet.connect(holderImageOther.senderText.getId(), BOTTOM,
                                holderImageOther.photoView.getId(), TOP, 0);
                        constraintSet.setHorizontalBias(holderImageOther.senderText.getId(), 0f);
                        constraintSet.setVerticalBias(holderImageOther.senderText.getId(), 0f);
                        constraintSet.connect(holderImageOther.photoView.getId(), TOP,
                                holderImageOther.senderText.getId(), BOTTOM, 5);
                    }else{
                        constraintSet.clear(holderImageOther.senderText.getId(), BOTTOM);
                        constraintSet.clear(holderImageOther.senderText.getId(), TOP);
                        constraintSet.clear(holderImageOther.senderText.getId(), LEFT);
                        constraintSet.clear(holderImageOther.senderText.getId(), RIGHT);
                        constraintSet.connect(holderImageOther.photoView.getId(),
                                TOP, PARENT_ID, TOP, 5);
                        constraintSet.setVisibility(holderImageOther.senderText.getId(), View.GONE);
                    }
                    constraintSet.setVisibility(holderImageOther.messageText.getId(), View.VISIBLE);
                    constraintSet.connect(holderImageOther.photoView.getId(), LEFT, PARENT_ID, LEFT, 5);
                    constraintSet.connect(holderImageOther.photoView.getId(), RIGHT, PARENT_ID, RIGHT, 5);
                    constraintSet.setHorizontalBias(holderImageOther.photoView.getId(), 0f);

                    // Same caption-and-time chain as case 5: the caption at the left edge, the
                    // time at the right, both below the photo.
                    constraintSet.connect(holderImageOther.messageText.getId(), LEFT, PARENT_ID, LEFT, 5);
                    constraintSet.connect(holderImageOther.messageText.getId(), RIGHT,
                            holderImageOther.timeText.getId(), LEFT, 5);
                    constraintSet.connect(holderImageOther.messageText.getId(), TOP,
                            holderImageOther.photoView.getId(), BOTTOM, 5);
                    constraintSet.connect(holderImageOther.messageText.getId(), BOTTOM, PARENT_ID, BOTTOM, 5);
                    constraintSet.setHorizontalBias(holderImageOther.messageText.getId(), 0f);
                    constraintSet.setHorizontalChainStyle(holderImageOther.messageText.getId(), CHAIN_SPREAD_INSIDE);

                    constraintSet.connect(holderImageOther.timeText.getId(), RIGHT, PARENT_ID, RIGHT, 5);
                    constraintSet.connect(holderImageOther.timeText.getId(), LEFT,
                            holderImageOther.messageText.getId(), RIGHT, 5);
                    constraintSet.connect(holderImageOther.timeText.getId(), TOP,
                            holderImageOther.photoView.getId(), BOTTOM, 5);
                    constraintSet.connect(holderImageOther.timeText.getId(), BOTTOM,
                            holderImageOther.messageText.getId(), BOTTOM, 5);

                    constraintSet.setHorizontalBias(holderImageOther.timeText.getId(), 0.9f);
                }
                constraintSet.setVerticalBias(holderImageOther.timeText.getId(), 1f);
                constraintSet.applyTo(holderImageOther.itemLayout);
                // Same tap handling as case 5: the position is read when tapped, and NO_POSITION
                // and a null listener are skipped.
                holderImageOther.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = holderImageOther.getAdapterPosition();
                        if(selectedPosition != RecyclerView.NO_POSITION){
                            if(clickListener != null){
                                clickListener.onItemLongClick(selectedPosition, holderImageOther.itemLayout);
                            }
                        }
                    }
                });
                break;
            case 3:
                // File rows use a plain LinearLayout, so no constraints are rebuilt. Only the
                // header, status icon, time, title and tap handler change, and the title comes
                // from getTitle instead of the message body.
                FileMeHolder holderFileMe = (FileMeHolder) holder;
                if(showDate){
                    holderFileMe.dateText.setText((date[2]+" "+AppUtils.getInstance()
                            .translateMonthNumbers(date[1])+", "+date[0]));
                    holderFileMe.dateText.setVisibility(View.VISIBLE);
                }else{
                    holderFileMe.dateText.setVisibility(View.GONE);
                }

                // Same status order as the image rows: pending first, then failed, otherwise
                // delivered.
                if (messages.get(position).getUnix().contains("kosong")) {
                    holderFileMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_status_pending, 0);
                } else if (messages.get(position).getUnix().contains("gagal")) {
                    holderFileMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_message_gagal, 0);
                } else {
                    holderFileMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_status_diterima, 0);
                }
                // The same six characters of getWaktu as the other rows: the separator followed by
                // hour and minute.
                holderFileMe.timeText.setText(messages.get(position).getWaktu().substring(10, 16));
                holderFileMe.messageText.setText(messages.get(position).getTitle());
                // Taps are handled as in the image rows, with the position read when tapped.
                holderFileMe.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = holderFileMe.getAdapterPosition();
                        if(selectedPosition != RecyclerView.NO_POSITION){
                            if(clickListener != null){
                                clickListener.onItemLongClick(selectedPosition, holderFileMe.itemLayout);
                            }
                        }
                    }
                });
                break;
            case 4:
                // File rows from other senders show no sender name and no status icon; they only
                // fill the header, title, time and tap handler.
                FileOtherHolder holderFileOther = (FileOtherHolder) holder;
                if(showDate){
                    holderFileOther.dateText.setText((date[2]+" "+AppUtils.getInstance()
                            .translateMonthNumbers(date[1])+", "+date[0]));
                    holderFileOther.dateText.setVisibility(View.VISIBLE);
                }else{
                    holderFileOther.dateText.setVisibility(View.GONE);
                }

                holderFileOther.messageText.setText(messages.get(position).getTitle());
                holderFileOther.timeText.setText(messages.get(position).getWaktu().substring(10, 16));
                holderFileOther.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = holderFileOther.getAdapterPosition();
                        if(selectedPosition != RecyclerView.NO_POSITION){
                            if(clickListener != null){
                                clickListener.onItemLongClick(selectedPosition, holderFileOther.itemLayout);
                            }
                        }
                    }
                });
                break;
            case 2:
                // Text rows have no tap handler. getPesan and getDari are trimmed here, so both
                // must be non-null for this kind. The name is hidden when the previous message
                // came from the same sender.
                TextOtherHolder holderTextOther = (TextOtherHolder) holder;
                holderTextOther.timeText.setText(messages.get(position).getWaktu().substring(10, 16));
                holderTextOther.messageText.setText(messages.get(position).getPesan().trim());
                holderTextOther.senderText.setText(messages.get(position).getDari().trim());
                if(showSenderName){
                    holderTextOther.senderText.setVisibility(View.VISIBLE);
                }else{
                    holderTextOther.senderText.setVisibility(View.GONE);
                }
                if(showDate){
                    holderTextOther.dateText.setText((date[2]+" "+ AppUtils.getInstance()
                            .translateMonthNumbers(date[1])+", "+date[0]));
                    holderTextOther.dateText.setVisibility(View.VISIBLE);
                }else{
                    holderTextOther.dateText.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Sent text rows show a trimmed body, the time, the date header and the status
                // icon. They have no sender label and no tap handler.
                TextMeHolder holderTextMe = (TextMeHolder) holder;
                holderTextMe.timeText.setText(messages.get(position).getWaktu().substring(10, 16));
                holderTextMe.messageText.setText(messages.get(position).getPesan().trim());
                if(showDate){
                    holderTextMe.dateText.setText((date[2]+" "+ AppUtils.getInstance()
                            .translateMonthNumbers(date[1])+", "+date[0]));
                    holderTextMe.dateText.setVisibility(View.VISIBLE);
                }else{
                    holderTextMe.dateText.setVisibility(View.GONE);
                }

                // Status icon chosen from getUnix in the same order as image and file rows.
                if (messages.get(position).getUnix().contains("kosong")) {
                    holderTextMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_status_pending, 0);
                } else if (messages.get(position).getUnix().contains("gagal")) {
                    holderTextMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_message_gagal, 0);
                } else {
                    holderTextMe.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_status_diterima, 0);
                }
                break;
        }

    }

    /**
     * Inflates the layout for a row kind with attachToRoot false, because RecyclerView attaches
     * the view itself. Kind 1 and any number outside 1 to 6 fall through to the sent-text layout,
     * so a new kind needs its own case here and in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case 5:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pesan_image_me, parent, false);
                holder = new MessageAdapter.ImageMeHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pesan_image_other, parent, false);
                holder = new MessageAdapter.ImageOtherHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pesan_file_other, parent, false);
                holder = new MessageAdapter.FileOtherHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pesan_file_me, parent, false);
                holder = new MessageAdapter.FileMeHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pesan_text_other, parent, false);
                holder = new MessageAdapter.TextOtherHolder(view);
                break;
            case 1:
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pesan_text_me, parent, false);
                holder = new MessageAdapter.TextMeHolder(view);
        }
    
    
        return holder;
    }
    
    /**
     * Appends to the shared list and refreshes every row rather than only the added range.
     */
    public void addMessages(List<LocalPesan> pesans){
        messages.addAll(pesans);
        notifyDataSetChanged();
    }
    
    /**
     * Inserts the given messages before the current first one and refreshes every row. The full
     * refresh matters here: the old first row was bound at position 0, so it always showed its
     * date and name, and now it must be compared with the new row before it.
     */
    public void prependMessages(List<LocalPesan> pesans){
        messages.addAll(0, pesans);
        notifyDataSetChanged();
    }
    
    /**
     * Also applies to rows that are already bound, because the tap handlers read this field when
     * tapped, not when bound.
     */
    public void setClickListener(ItemLongClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    /**
     * Holder for sent text rows. It keeps the found views so that binding does not have to look
     * them up again.
     */
    public class TextMeHolder extends RecyclerView.ViewHolder{
        TextView messageText, timeText, dateText;
        public TextMeHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.item_pesan_me_text);
            timeText = itemView.findViewById(R.id.item_pesan_me_waktu);
            dateText = itemView.findViewById(R.id.item_pesan_text_tanggal);
        }
    }
    
    /**
     * Holder for text rows from other senders. It adds senderText, which onBindViewHolder shows or
     * hides.
     */
    public class TextOtherHolder extends RecyclerView.ViewHolder{
        TextView messageText, timeText, senderText, dateText;
        public TextOtherHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.item_pesan_other_text);
            timeText = itemView.findViewById(R.id.item_pesan_other_waktu);
            senderText = itemView.findViewById(R.id.item_pesan_other_nama);
            dateText = itemView.findViewById(R.id.item_pesan_text_other_tanggal);
        }
    }
    
    /**
     * Holder for sent file rows. itemLayout is the view that gets the tap handler.
     */
    public class FileMeHolder extends RecyclerView.ViewHolder{
        TextView messageText, timeText, dateText;
        LinearLayout itemLayout;
        public FileMeHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.item_file_me_text);
            timeText = itemView.findViewById(R.id.item_file_me_waktu);
            dateText = itemView.findViewById(R.id.item_pesan_file_me_tanggal);
            itemLayout = itemView.findViewById(R.id.parent_file_me);
        }
    }
    
    /**
     * Holder for file rows from other senders, laid out like FileMeHolder with its own view ids.
     */
    public class FileOtherHolder extends RecyclerView.ViewHolder{
        TextView messageText, timeText, dateText;
        LinearLayout itemLayout;
        public FileOtherHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.item_file_other_text);
            timeText = itemView.findViewById(R.id.item_file_other_waktu);
            dateText = itemView.findViewById(R.id.item_pesan_file_other_tanggal);
            itemLayout = itemView.findViewById(R.id.parent_file_other);
        }
    }

    /**
     * Holder for sent image rows. itemLayout must be the ConstraintLayout that holds the photo,
     * caption and time, because the constraint set is cloned from it and applied to it, and
     * ConstraintSet requires every child it manages to have an id.
     */
    public class ImageMeHolder extends RecyclerView.ViewHolder{
        ImageView photoView;
        TextView messageText, timeText, dateText;
        ConstraintLayout itemLayout;
        public ImageMeHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.item_img_me_foto);
            messageText = itemView.findViewById(R.id.item_img_me_text);
            timeText = itemView.findViewById(R.id.item_img_me_waktu);
            dateText = itemView.findViewById(R.id.item_pesan_image_me_tanggal);
            itemLayout = itemView.findViewById(R.id.parent_image_me);
        }
    }

    /**
     * Holder for image rows from other senders. It adds senderText, which onBindViewHolder places
     * above the photo or hides, inside the same ConstraintLayout.
     */
    public class ImageOtherHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView messageText, timeText, dateText, senderText;
        ConstraintLayout itemLayout;
        public ImageOtherHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.item_img_other_foto);
            messageText = itemView.findViewById(R.id.item_img_other_text);
            timeText = itemView.findViewById(R.id.item_img_other_waktu);
            dateText = itemView.findViewById(R.id.item_pesan_image_other_tanggal);
            senderText = itemView.findViewById(R.id.item_img_other_nama);
            itemLayout = itemView.findViewById(R.id.parent_image_other);
        }
    }
}
