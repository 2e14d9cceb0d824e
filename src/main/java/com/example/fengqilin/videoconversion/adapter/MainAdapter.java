/*
 * Backs a RecyclerView of video entries with an in-memory list of VideoModels that is kept in step
 * with a database through OrderDao. addVideoModels merges new entries, dropping any whose
 * thumbnail path is already listed, then appends and stores the rest. Removals and renames change
 * the list entry first and then the stored record, and for renames also the local file. Binding
 * fills each cached ViewHolder and gives the row at SelectedNavItem's position a selected
 * background. A static helper pulls a thumbnail Bitmap from a video file path.
 */
package com.example.fengqilin.videoconversion.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.fengqilin.videoconversion.R;
import com.example.fengqilin.videoconversion.VideoModels;
import com.example.fengqilin.videoconversion.mysqllitedb.OrderDao;
import com.example.fengqilin.videoconversion.tools.MyTools;
import com.example.fengqilin.videoconversion.tools.SelectedNavItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor stores the caller's list itself rather than a copy, so appends made here
     * also show through the caller's reference.
     */
    public List<VideoModels> videoModelsList = new ArrayList<>();

    public MainAdapter(Context context, List<VideoModels> videoModelsList) {
        if (videoModelsList == null) {
            this.videoModelsList = new ArrayList<>();
        }
        this.videoModelsList = videoModelsList;
        this.mContext = context;
    }

    public void addVideoModels(Context context, List<VideoModels> sqlCur) {
        // With no list yet, the incoming list is adopted as is and every entry is inserted.
        if (videoModelsList == null) {
            videoModelsList = sqlCur;
            OrderDao.insertListToData(context, sqlCur);
        } else {
            // Existing paths A, B and incoming B, C leave finallist holding only C. Incoming
            // entries are checked against the current list, not against each other.
            List<VideoModels> newlist = new ArrayList<>(videoModelsList);
            List<VideoModels> finallist = new ArrayList<>(sqlCur);
            for (int x = 0; x < sqlCur.size(); x++) {//去掉缩略图路径已在列表中的项
                VideoModels model2 = sqlCur.get(x);
                for (int y = 0; y < newlist.size(); y++) {
                    VideoModels model1 = newlist.get(y);
                    if (model2.getFileImagePath().equals(model1.getFileImagePath())) {
                        finallist.remove(model2);
                    }
                }
            }
            // Memory and database receive the same filtered entries, so the two stay aligned.
            videoModelsList.addAll(finallist);
            OrderDao.insertListToData(context, finallist);
        }
    }

    /**
     * The entry leaves the list at once on the calling thread, while the database delete runs on a
     * new thread. Its outcome is only logged, so a failed delete leaves the record stored even
     * though it is gone from the list.
     */
    public void removeVideoModels(final Context context, int pos, final boolean isConversion) {
        // Captured before removal so the background thread still holds the model once pos no
        // longer points to it.
        final VideoModels model = videoModelsList.get(pos);
        videoModelsList.remove(pos);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderDao orderDao = new OrderDao(context);
                if (orderDao.deleteOrder(model)) { //从数据库删除成功
                    Log.i("ContentValues", "delete success");
                    model.getFileImagePath();
                    if (isConversion) { //如果是转换完成

                    }
                } else {
                    Log.i("ContentValues", "delete fail");
                }


            }
        }).start();
    }

    /**
     * The name is changed in memory before either step, so it keeps the new text even if the
     * database update or file rename fails. The list is refreshed only after both succeed.
     */
    public void reNameVideoModels(Context context, int pos, String text) {
        VideoModels videoModels = videoModelsList.get(pos);
        videoModels.setFileName(text);
        final OrderDao orderDao = new OrderDao(context);
        if (orderDao.updateOrder(videoModels, text)) {
            Log.i("ContentValues", "updateName success");
            if (MyTools.rename(videoModels, text, true, orderDao)) {
                Log.i("ContentValues", "修改本地文件路径成功");
                notifyDataSetChanged();
            } else {
                Log.i("ContentValues", "修改本地文件路径失败");
            }
        } else {
            Log.i("ContentValues", "updateName fail");
        }
    }

    @Override
    public int getItemCount() {
        return videoModelsList == null ? 0 : videoModelsList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cell, parent, false), mContext);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.i("******", "" + System.currentTimeMillis());
        holder.setData(videoModelsList.get(position));
        // Both backgrounds are set explicitly because holders are recycled: a holder that showed
        // the selected row would otherwise keep that look at another position.
        if (position == SelectedNavItem.getSlectedNavItem()) {
            Log.i("******", "" + System.currentTimeMillis());
            holder.cell_image.setBackground(mContext.getResources().getDrawable(R.drawable.itemimgview_select));
        } else {
            holder.cell_image.setBackground(mContext.getResources().getDrawable(R.drawable.itemimgview_unselect));
        }
    }

    /**
     * Looks up the four child views once at creation so binding needs no further findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        TextView cell_title;
        TextView cell_time;
        TextView cell_size;
        ImageView cell_image;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            cell_title = (TextView) itemView.findViewById(R.id.cell_title);
            cell_time = (TextView) itemView.findViewById(R.id.cell_time);
            cell_size = (TextView) itemView.findViewById(R.id.cell_size);
            cell_image = (ImageView) itemView.findViewById(R.id.cell_imageView);
            this.mContext = context;
        }

        public void setData(VideoModels videoModels) {
            // For example, name clip and format mp4 show as clip.mp4.
            cell_title.setText(videoModels.getFileName() + "." + videoModels.getFormat());
            cell_time.setText(videoModels.getTimeString());
            cell_size.setText(videoModels.getFileSize());
            Glide.with(mContext).load(videoModels.getFileImagePath()).into(cell_image);
        }

    }

    //根据文件路径获取缩略图
    public static Bitmap createVideoThumbnail(String filePath) {
        // Stays null when the path cannot be read or no frame is extracted, so callers must handle
        // a null result.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
        } catch (RuntimeException ex) {
        } finally {
            // Runs in finally so the retriever is released on success and failure alike.
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
            }
        }

        return bitmap;
    }
}
