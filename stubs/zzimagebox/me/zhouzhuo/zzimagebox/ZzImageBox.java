package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for ZzImageBox (not served): a grid of square images (four a row) with a delete mark
 * on each and an add cell after them while fewer than the maximum (8) are there. Each image cell
 * holds an ImageView with id iv_pic.
 */
public class ZzImageBox extends RecyclerView {

    private static final int COLUMNS = 4;

    private final List<ImageEntity> mEntities = new ArrayList<>();
    private final BoxAdapter mAdapter = new BoxAdapter();
    private ImageLoader mImageLoader;
    private OnImageBoxListener mListener;
    private int mImagePadding;
    private boolean mAddable = true;
    private boolean mDeletable = true;
    private static final int MAX_COUNT = 8;

    public ZzImageBox(Context context) {
        this(context, null);
    }

    public ZzImageBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads nothing from attrs: the library's own XML attributes for the box are ignored here, and
     * only the setters and fixed defaults such as four columns and eight images apply.
     */
    public ZzImageBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(mAdapter);
    }

    /** The space in pixels between two images (half of it on each side of a cell). */
    public void setImagePadding(int padding) {
        mImagePadding = padding;
        mAdapter.notifyDataSetChanged();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        mAdapter.notifyDataSetChanged();
    }

    /** Whether the add cell is shown. */
    public void setAddable(boolean addable) {
        mAddable = addable;
        mAdapter.notifyDataSetChanged();
    }

    /** Whether the images show their delete mark. */
    public void setDeletable(boolean deletable) {
        mDeletable = deletable;
        mAdapter.notifyDataSetChanged();
    }

    /** The images are the box's views: removing all views removes all images. */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mEntities.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageBoxListener listener) {
        mListener = listener;
    }

    public void addImage(String path) {
        addImageWithArgs(path, null);
    }

    public void addImages(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                mEntities.add(new ImageEntity(path, null));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Adds an image that carries extra data, which getAllEntity gives back. */
    public void addImageWithArgs(String path, Bundle args) {
        mEntities.add(new ImageEntity(path, args));
        mAdapter.notifyDataSetChanged();
    }

    public void removeImage(int position) {
        if (position >= 0 && position < mEntities.size()) {
            mEntities.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<String> getAllImages() {
        List<String> paths = new ArrayList<>();
        for (ImageEntity entity : mEntities) {
            paths.add(entity.getPath());
        }
        return paths;
    }

    public List<ImageEntity> getAllEntity() {
        return new ArrayList<>(mEntities);
    }

    public int getCount() {
        return mEntities.size();
    }

    /** One image of the box: its path and the extra data added with it. */
    public static class ImageEntity {
        private final String mPath;
        private final Bundle mArgs;

        public ImageEntity(String path, Bundle args) {
            mPath = path;
            mArgs = args;
        }

        public String getPath() {
            return mPath;
        }

        public Bundle getArgs() {
            return mArgs;
        }
    }

    /** Loads the image at url into the view, at size by size pixels. */
    public interface ImageLoader {
        void load(Context context, ImageView imageView, String url, int size, int placeholderId);
    }

    /** Clicks in the box; the empty methods are there to override. */
    public abstract static class OnImageBoxListener {
        public void onImageClick(int position, String path, ImageView imageView, Bundle args) {
        }

        public void onDeleteClick(ImageView imageView, int position, String path, Bundle args) {
        }

        public void onAddClick() {
        }
    }

    private class BoxAdapter extends RecyclerView.Adapter<ViewHolder> {
        private static final int TYPE_IMAGE = 0;
        private static final int TYPE_ADD = 1;

        @Override
        public int getItemCount() {
            return mEntities.size() + (mAddable && mEntities.size() < MAX_COUNT ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < mEntities.size() ? TYPE_IMAGE : TYPE_ADD;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // A cell created before the box is laid out (width 0) gets a wrap_content height and
            // stays that way until it is recreated, so it is not square as the library's cells
            // are.
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (viewType == TYPE_ADD) {
                TextView add = new TextView(context);
                add.setText("+");
                add.setTextSize(32);
                add.setGravity(Gravity.CENTER);
                add.setTextColor(Color.GRAY);
                GradientDrawable border = new GradientDrawable();
                border.setStroke(2, Color.LTGRAY);
                add.setBackground(border);
                cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ImageView picture = new ImageView(context);
                picture.setId(R.id.iv_pic);
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The delete mark is a TextView here, not an ImageView as in the library, so app
                // code that casts the iv_delete view to ImageView gets a ClassCastException.
                TextView delete = new TextView(context);
                delete.setId(R.id.iv_delete);
                delete.setText("×");
                delete.setTextColor(Color.WHITE);
                delete.setBackgroundColor(Color.RED);
                delete.setGravity(Gravity.CENTER);
                cell.addView(delete, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
            }
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int half = mImagePadding / 2;
            holder.itemView.setPadding(half, half, half, half);
            if (getItemViewType(position) == TYPE_ADD) {
                holder.itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onAddClick();
                    }
                });
                return;
            }
            ImageEntity entity = mEntities.get(position);
            ImageView picture = holder.itemView.findViewById(R.id.iv_pic);
            if (mImageLoader != null) {
                int size = holder.itemView.getWidth() > 0 ? holder.itemView.getWidth() : 256;
                mImageLoader.load(getContext(), picture, entity.getPath(), size, R.drawable.zzimagebox_placeholder);
            } else if (entity.getPath() != null) {
                // A bare path or a file URI (file://) is read from its file, another URI
                // (content://) through the content resolver.
                String path = entity.getPath();
                Uri uri = Uri.parse(path);
                if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
                    picture.setImageURI(uri);
                } else {
                    picture.setImageBitmap(BitmapFactory.decodeFile(uri.getScheme() == null ? path : uri.getPath()));
                }
            }
            picture.setOnClickListener(v -> {
                if (mListener != null) {
                    int at = holder.getAdapterPosition();
                    mListener.onImageClick(at, entity.getPath(), picture, entity.getArgs());
                }
            });
            holder.itemView.findViewById(R.id.iv_delete).setVisibility(mDeletable ? VISIBLE : GONE);
            holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(v -> {
                if (mListener != null) {
                    int at = holder.getAdapterPosition();
                    mListener.onDeleteClick(picture, at, entity.getPath(), entity.getArgs());
                }
            });
        }
    }
}
