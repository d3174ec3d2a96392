/*
 * Horizontal list of fourteen titled icon cards followed by one blank footer. The arrays titles,
 * icons, ids and subtitles are indexed by position, so they must keep the same length and order.
 * Positions 0 to 13 bind cards, and position 14, equal to titles.length, is footer view type 1.
 * The footer's image is widened to cardWidth, a width worked out once from the screen width and
 * the measured width of a card. A card tap reports that card's id, subtitle and title to the
 * registered listener.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.roundedimage.RoundedImageView;

import java.util.List;

public class IndexRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TextView> items;
    private Context context;
    /**
     * Screen width in pixels, read once in the constructor.
     */
    private int screenWidth;
    /**
     * The footer image width, computed once in the constructor.
     */
    private int cardWidth;
    private String[] titles = {"收房", "设计", "预算", "合同", "材料", "拆改","水电","防水","泥瓦","木工","油漆","竣工","软装","入住"};
    private int[] icons = {R.drawable.pic_shoufang, R.drawable.pic_sheji
            ,R.drawable.pic_yusuan, R.drawable.pic_hetong, R.drawable.pic_cailiao, R.drawable.pic_chaigai
            ,R.drawable.pic_shuidian,R.drawable.pic_fangshui,R.drawable.pic_niwa,R.drawable.pic_mugong,R.drawable.pic_youqi
            ,R.drawable.pic_jungong,R.drawable.pic_ruanzhuang,R.drawable.pic_ruzhu};
    /**
     * Ids repeat, for example "2" at positions 1 to 3, so the listener can get the same id for
     * different cards.
     */
    private String[] ids={"1","2","2","2","14","3","3","12","4","5","6","7","8","9"};
    private String[] subtitles={"2","3","4","5","1","2","3","","","6","","","1","2"};

    public IndexRecyclerAdapter(List<TextView> items, Context context) {
        this.items = items;
        this.context = context;
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        View view = View.inflate(context, R.layout.index_item_horizontal_strategy, null);
        // Measuring with UNSPECIFIED gives a detached card its natural width before any layout
        // pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For example, a 1080px screen and a 300px card give 1080 − 12 − 600 = 468px.
        cardWidth = screenWidth-12-view.getMeasuredWidth()*2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType==0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_item_horizontal_strategy, parent, false);
            viewHolder = new StrategyViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_index_recyclerview_footer, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.footerImageView);
            // Takes effect only if the image's parent is a FrameLayout, RelativeLayout or
            // LinearLayout; any other parent leaves the width unchanged.
            setItemWidth(imageView,cardWidth );
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
            viewHolder = new FooterViewHolder(view);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer position is skipped, because it has no StrategyViewHolder and nothing to
        // bind.
        if (position!=titles.length) {
            // Positions 3 and 11 show the divider instead of the arrow. Every other card shows the
            // arrow.
            if (position==3||position==11){
                ((StrategyViewHolder)holder).divider.setVisibility(View.VISIBLE);
                ((StrategyViewHolder)holder).arrowIcon.setVisibility(View.INVISIBLE);
            }else{
                ((StrategyViewHolder)holder).divider.setVisibility(View.INVISIBLE);
                ((StrategyViewHolder)holder).arrowIcon.setVisibility(View.VISIBLE);
            }
            // Runs after the branch above and overrides it, so the last card shows neither a
            // divider nor an arrow.
            if (position==titles.length-1){
                ((StrategyViewHolder)holder).divider.setVisibility(View.INVISIBLE);
                ((StrategyViewHolder)holder).arrowIcon.setVisibility(View.INVISIBLE);
            }
            ((StrategyViewHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
            ((StrategyViewHolder)holder).imageView.setCornerRadius(context.getResources().getDimension(R.dimen.pic_corner_radius));
            ((StrategyViewHolder) holder).imageView.setImageResource(icons[position]);
            ((StrategyViewHolder) holder).titleText.setText(titles[position]);
            ((StrategyViewHolder) holder).buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null) {
                        // The listener captures the position at bind time, and the three values
                        // are read when the card is tapped. Nothing is reported if no listener is
                        // set.
                        clickListener.onItemClick(ids[position],subtitles[position] , titles[position]);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just after the last title is the footer.
        return position==titles.length?1:0;
    }

    @Override
    public int getItemCount() {
        // One slot more than the number of titles, for the footer.
        return titles.length+1;
    }

    public interface OnStrategyClickListener{
        /**
         * The third argument receives the card's title.
         */
        void onItemClick(String id, String subTitle,String onclick);
    }

    private OnStrategyClickListener clickListener;
    public void setClickListener(OnStrategyClickListener clickListener){
        this.clickListener=clickListener;
    }

    class StrategyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView titleText;
        LinearLayout buttonLayout;
        ImageView arrowIcon;
        View divider;

        public StrategyViewHolder(View view) {
            super(view);

            buttonLayout = (LinearLayout) view.findViewById(R.id.linear_btn_item_strategy);
            imageView = (RoundedImageView) view.findViewById(R.id.img_item_strategy);
            titleText = (TextView) view.findViewById(R.id.txt_item_strategy);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_item_strategy_next);
            divider = view.findViewById(R.id.line_item_strategy_next);
        }

    }

    /**
     * Holds only the footer view; onBindViewHolder does nothing for it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置控件宽度
     */
    public void setItemWidth(View v, int width) {
        // The layout params class depends on the parent's type, so each case casts to the matching
        // params class before setting the width.
        if (v.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams cardLayoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            cardLayoutParams.width = width;
            v.setLayoutParams(cardLayoutParams);
            v.requestLayout();
        } else if (v.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            cardLayoutParams.width = width;
            v.setLayoutParams(cardLayoutParams);
            v.requestLayout();
        } else if (v.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams cardLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            cardLayoutParams.width = width;
            v.setLayoutParams(cardLayoutParams);
            v.requestLayout();
        }
    }

}
