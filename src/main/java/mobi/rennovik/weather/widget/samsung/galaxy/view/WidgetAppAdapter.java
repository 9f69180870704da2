/*
 * Lists the WidgetApp constants, in declaration order, as cards showing an icon and a name, and
 * opens a constant's URL when its card is tapped. createWidgetViewHolder inflates each card and
 * makes this adapter the item's click listener. bindWidget stores the constant as a tag on the
 * card view and fills the icon and text. onClick reads the constant back from the clicked view's
 * tag and starts an ACTION_VIEW activity for its URL.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.WidgetApp;

public class WidgetAppAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    @Override
    public int getItemCount() {
        // Item count equals the number of constants, so each position indexes WidgetApp.values()
        // directly.
        return WidgetApp.values().length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWidgetViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWidget((WidgetViewHolder) holder, position);
    }

    public static class WidgetViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView iconView;
        TextView nameText;

        public WidgetViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.widget_bg);
            iconView = (ImageView) itemView.findViewById(R.id.widget_img);
            nameText = (TextView) itemView.findViewById(R.id.widget_tv);

            // The icon becomes a square one sixth of the screen width.
            int width = AppEnv.getScreenWidth()/6;

            // params and iconView.getLayoutParams() are the same object, so both edits land on one
            // LayoutParams before the first layout.
            ViewGroup.LayoutParams params = iconView.getLayoutParams();

            iconView.getLayoutParams().height = width;
            params.width = width;

        }
    }

    public void bindWidget(final WidgetViewHolder holder, int position) {
        // Position selects the constant by declaration order; the tag set below is what onClick
        // later reads.
        WidgetApp widget = WidgetApp.values()[position];

        // 设置数据
        holder.cardView.setTag(widget);
        holder.iconView.setImageResource(widget.resIcon());
        holder.nameText.setText(widget.resName());

    }

    public WidgetViewHolder createWidgetViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // 引入布局
        View root = LayoutInflater.from(context).inflate(R.layout.item_widget, parent, false);
        // One adapter instance handles clicks for every item, telling them apart by tag.
        root.setOnClickListener(this);

        return new WidgetViewHolder(root);
    }

    @Override
    public void onClick(View view) {

        // The tag read here must be the WidgetApp that bindWidget stored on the card view.
        WidgetApp widget = (WidgetApp)view.getTag();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(widget.url()));
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(intent);
    }
}
