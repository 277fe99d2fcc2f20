/*
 * Shows local file attachments in two row layouts, one for images and one for other documents.
 * getItemViewType picks the kind from the file path, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills in the name and size and, for images, a thumbnail
 * loaded through Picasso. Each row's close icon reports the row's current adapter position to the
 * listener given through setOnAttachmentClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.model.local.LocalFileAttachment;
import com.quateren.androidwali.widget.ItemLongClickListener;
import com.quateren.androidwali.widget.RoundedCornerTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<LocalFileAttachment> files;
    ItemLongClickListener listener;
    Context context;
    /**
     * Last position whose close icon was clicked, written by both row kinds just before the
     * listener is called.
     */
    int selectedPosition;

    public AttachmentAdapter() {

    }

    public AttachmentAdapter(Context context, List<LocalFileAttachment> files) {

        this.context = context;
        this.files = files;

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    // 1 = image attachment, 2 = document attachment
    @Override
    public int getItemViewType(int position) {

        boolean isImage;

        // The test is a case-sensitive substring match on the whole path. A path with "Image" in
        // any folder or file name, such as one under an Images folder, is type 1. A path with only
        // lower-case "image" is type 2.
        if (files.get(position).getPath().contains("Image")) {
            isImage = true;
        } else {
            isImage = false;
        }

        if (isImage) {
            return 1;
        } else {
            return 2;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int pos) {

        switch (h.getItemViewType()) {
            case 1:

                final ImageViewHolder imageHolder = (ImageViewHolder) h;
                // Size is shown as stored with " kb" appended; no unit conversion happens here.
                imageHolder.sizeView.setText(files.get(pos).getSize() + " kb");
                imageHolder.titleView.setText(files.get(pos).getNama());

                System.out.println("??? path" + files.get(pos).getPath());

                // Picasso needs a URI, so the plain path gets the file scheme prefix. The request
                // is only configured here and starts loading at into.
                RequestCreator request = Picasso.get().load("file://" + files.get(pos).getPath());

                request.transform(new RoundedCornerTransform(10, 5));

                // If the file can't be read or decoded, this drawable is shown in place of the
                // thumbnail.
                request.error(context.getResources().getDrawable(R.drawable.img_pp));

                request.into(imageHolder.imageView);

                imageHolder.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read at click time rather than using pos, because rows
                        // added or removed after binding shift positions. NO_POSITION means the
                        // holder is no longer tied to an item, so the click is dropped.
                        selectedPosition = imageHolder.getAdapterPosition();

                        if (selectedPosition!=RecyclerView.NO_POSITION) {

                            if (listener!=null) {
                                // The close click is delivered through the long-click callback,
                                // with the position and the close icon view.
                                listener.onItemLongClick(selectedPosition, imageHolder.closeView);
                            }

                        }

                    }
                });

                break;
            case 2:
                final DocViewHolder docHolder = (DocViewHolder) h;
                docHolder.sizeView.setText(files.get(pos).getSize() + " kb");
                docHolder.namaView.setText(files.get(pos).getNama());

                docHolder.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedPosition = docHolder.getAdapterPosition();

                        if (selectedPosition!=RecyclerView.NO_POSITION) {

                            if (listener!=null) {
                                listener.onItemLongClick(selectedPosition, docHolder.closeView);
                            }

                        }

                    }
                });

                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than 2 gets the image layout; getItemViewType returns only 1 or 2.
        if (viewType!=2) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_image, parent, false);
            ImageViewHolder imageholder = new ImageViewHolder(v);
            return imageholder;

        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_dokumen, parent, false);
            DocViewHolder docHolder = new DocViewHolder(v);
            return docHolder;

        }

    }

    public class DocViewHolder extends RecyclerView.ViewHolder {

        TextView namaView, sizeView;
        ImageView closeView;

        public DocViewHolder(View itemView) {
            super(itemView);

            namaView = itemView.findViewById(R.id.item_file_doc_nama);
            sizeView = itemView.findViewById(R.id.item_file_doc_size);
            closeView = itemView.findViewById(R.id.item_file_doc_close);

        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, closeView;
        TextView titleView, sizeView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.item_file_img_judu);
            sizeView = itemView.findViewById(R.id.item_file_img_size);
            imageView = itemView.findViewById(R.id.item_file_img_gambar);
            closeView = itemView.findViewById(R.id.item_file_img_close);

        }

    }

    /**
     * Without a listener, close clicks still record selectedPosition but notify no one.
     */
    public void setOnAttachmentClickListener(ItemLongClickListener listener) {

        this.listener = listener;

    }

}
