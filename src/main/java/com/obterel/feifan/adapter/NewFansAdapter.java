/*
 * Backs a load-more list of new-follower entries. Each item is cast to NewFansInfo and bound into
 * a row with an avatar, tip text and creation time. All rows share one view type, and the item
 * count comes straight from the items list held by the base class.
 */
package com.obterel.feifan.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obterel.feifan.R;
import com.obterel.feifan.model.NewFansInfo;
import com.valsaro.minebex.frame.loadmore.LoadMoreRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;

public class NewFansAdapter extends LoadMoreRecyclerAdapter<Object> {

    public NewFansAdapter(Fragment fragment) {
        super(fragment, new ArrayList<>());
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_fans_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Every element of items must be a NewFansInfo; the list is typed Object, so any other
        // element makes this cast throw.
        NewFansInfo info = (NewFansInfo) items.get(position);
        ImageLoader.with(context)
                .request()
                .load(info.mAvatar)
                .into(viewHolder.avatar);
        viewHolder.tips.setText(info.mTips);
        // formatTime gives the raw number as text with no date formatting, so 12345 is shown as
        // "12345".
        viewHolder.createTime.setText(formatTime(info.mCreateTime));
        // Each bind sets a new listener, which replaces the one left by the row's previous item.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("消息点击");
            }
        });
    }

    private String formatTime(long createTime) {
        return createTime + "";
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        CircleImageView avatar;
        TextView tips, createTime;
        /**
         * Views are looked up once per inflated row and reused on later binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tips = (TextView) itemView.findViewById(R.id.tv_tips);
            createTime = (TextView) itemView.findViewById(R.id.tv_create_time);
        }
    }
}
