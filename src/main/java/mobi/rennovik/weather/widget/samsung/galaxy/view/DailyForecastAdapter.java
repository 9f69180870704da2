/*
 * RecyclerView adapter that shows one fixed-width column per day, with day name, date, icon and a
 * WeatherLineView slice. Each slice gets the shared min/max range and three points per series: its
 * own value in the middle and the midpoints with its neighbours at the edges. Because neighbours
 * compute the same midpoint, adjacent columns meet at the same height and the slices read as one
 * continuous chart. Column width is computed once, in the constructor, from the screen width.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;

public class DailyForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;

	private LayoutInflater inflater;
	List<DailyWeatherData> items;
	private int itemWidth;
	private int minTemp;
	private int maxTemp;
	private ForecastCallback callback;

	public DailyForecastAdapter(Context context, List<DailyWeatherData> weatherDatas, int minTemp, int maxTemp) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = weatherDatas;

		this.minTemp = minTemp;
		this.maxTemp = maxTemp;

		// Screen width minus three 15dp gaps, split into five columns. For example, a 1080px
		// screen where 15dp is 45px gives (1080 - 135) / 5 = 189px per column.
		itemWidth = (DensityUtils.getScreenWidth(this.context) - 3 * DensityUtils.dpToPx(this.context, 15)) / 5;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Always the one type, so onCreateViewHolder never returns null here.
		return TYPE_FORECAST_ITEM;
	}

	private static final int TYPE_FORECAST_ITEM = 0x01;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;

		// Any other view type yields a null holder; getItemViewType only ever returns this one.
		if (viewType == TYPE_FORECAST_ITEM) {
			View view = inflater.inflate(R.layout.days_forecast_item_layout, parent, false);
			ForecastViewHolder viewHolder = new ForecastViewHolder(view, callback);

			viewHolder.dayText = (TextView) view.findViewById(R.id.day_in_week);
			viewHolder.dateText = (TextView) view.findViewById(R.id.date_tx);
			viewHolder.iconImage = (ImageView) view.findViewById(R.id.weather_icon_img);
			viewHolder.lineView = (WeatherLineView) view.findViewById(R.id.weather_line_View);

			holder = viewHolder;

		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, final int position) {

		if (itemHolder instanceof ForecastViewHolder) {

			// Mutates the inflated item's LayoutParams in place on every bind, overriding the
			// width from the layout file.
			itemHolder.itemView.getLayoutParams().width = itemWidth;

			final DailyWeatherData weatherData = items.get(position);
			final ForecastViewHolder holder = (ForecastViewHolder) itemHolder;

			holder.dayText.setText(weatherData.getDayInWeek());
			holder.dateText.setText(weatherData.getDate());
			holder.iconImage.setImageResource(weatherData.getWeatherIcon());

			holder.lineView.setTemperatureRange(minTemp, maxTemp);

			 // Index 0 is the left edge, 1 the centre and 2 the right edge of this column's slice
			 // of the line.
			 float[] lows = new float[3];
			 float[] highs = new float[3];
			 lows[1] = weatherData.getLow();
			 highs[1] = weatherData.getHigh();
			 // The first day has no left neighbour, so its left edge repeats its own value and the
			 // line starts flat.
			 if (position <=0) {
				 lows[0] = lows[1];
				 highs[0] = highs[1];
			 } else {
				 DailyWeatherData prevWeatherData = items.get(position - 1);
				 // Example: today's low is 10 and the previous low is 14, so the left edge is 12.
				 // The previous column's right edge is also (14 + 10) / 2 = 12, so the lines join.
				 lows[0] = (lows[1] + prevWeatherData.getLow()) / 2;
				 highs[0] = (highs[1] + prevWeatherData.getHigh()) / 2;
			 }
			
			 // The last day has no right neighbour, so the line ends flat at its own value.
			 if (position >= items.size() - 1) {
				 lows[2] = lows[1];
				 highs[2] = highs[1];
			 } else {
				 DailyWeatherData nextWeatherData = items.get(position + 1);
				 lows[2] = (lows[1] + nextWeatherData.getLow()) / 2;
				 highs[2] = (highs[1] + nextWeatherData.getHigh()) / 2;
			 }
			
			
			 holder.lineView.setTemperatures(lows, highs);
			 holder.lineView.invalidate();
		}

	}

	/**
	 * onCreateViewHolder fills the text, icon and line fields after construction; only
	 * itemContainer is looked up in the constructor.
	 */
	public static class ForecastViewHolder extends RecyclerView.ViewHolder {
		LinearLayout itemContainer;
		TextView dayText;
		TextView dateText;
		ImageView iconImage;
		WeatherLineView lineView;
		
		private ForecastCallback callback; 
		
		public ForecastViewHolder(View itemView, ForecastCallback callback) {
			super(itemView);
			itemContainer = (LinearLayout) itemView.findViewById(R.id.days_weather_liner_item);

			this.callback = callback;
		}

	}

}
