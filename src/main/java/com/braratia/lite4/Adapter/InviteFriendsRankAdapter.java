/*
 * Displays either an invite ranking list or an invited friends list through one adapter, chosen by
 * the type field. onCreateViewHolder reads type to pick the row layout and holder.
 * onBindViewHolder reads it again to pick the casts for both the holder and the list element, so
 * items must hold InviteRanking objects when type is 0 and InviteFriends objects otherwise. Row
 * taps go to the OnItemSelectListener along with the tapped position.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.InviteFriends;
import com.braratia.lite4.Model.InviteRanking;
import com.braratia.lite4.R;
import com.braratia.lite4.callback.OnItemSelectListener;

import java.util.ArrayList;

public class InviteFriendsRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A raw list whose element type is checked only by the casts in onBindViewHolder. A wrong
     * element type throws ClassCastException there, and the catch handles it.
     */
    private ArrayList items = new ArrayList();

    /**
     * Must stay fixed while rows exist. viewType is ignored, so a holder built under one value
     * fails the holder cast when it is bound under the other, and that failure is only logged.
     */
    private int type;

    private OnItemSelectListener listener;

    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // type 0 为排行榜，其余为好友列表
        if(type == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_ranking, parent, false);
            return new InviteRankViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_friends, parent, false);
            return new InviteFriendsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try{
            // The handler reads listener at tap time and reports the position captured at this
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    listener.onSelect(view, position);
                }
            });

            ToastUtil.log("InviteFriendsRankAdapter type=",type+"");

            if(type == 0){
                InviteRankViewHolder inviteRankViewHolder = (InviteRankViewHolder)holder;
                InviteRanking ranking = (InviteRanking)items.get(position);
                inviteRankViewHolder.name.setText(ranking.getUser());
                inviteRankViewHolder.friendsNumber.setText(ranking.getCount());
                inviteRankViewHolder.rank.setText(ranking.getRanking());
                inviteRankViewHolder.money.setText(ranking.getBonus());
            }else{
                InviteFriendsViewHolder inviteFriendsViewHolder = (InviteFriendsViewHolder)holder;
                InviteFriends friends = (InviteFriends)items.get(position);
                inviteFriendsViewHolder.name.setText(friends.getUser());
                inviteFriendsViewHolder.rank.setText(friends.getRanking());
                inviteFriendsViewHolder.date.setText(friends.getTime());
            }

        }catch (Exception e){
            ToastUtil.log("InviteFriendsRankAdapter onBindViewHolder 异常:",e.toString());
            ExceptionLogger.reportException("InviteFriendsRankAdapter onBindViewHolder 异常:"+e.toString(), context);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class InviteRankViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.Rank)
        TextView rank;
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.FriendsNumber)
        TextView friendsNumber;
        @BindView(R.id.Money)
        TextView money;

        public InviteRankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

    class InviteFriendsViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.Rank)
        TextView rank;
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.Date)
        TextView date;

        public InviteFriendsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }
}
