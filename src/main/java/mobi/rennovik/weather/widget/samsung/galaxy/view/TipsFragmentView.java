/*
 * Shows a list of weather tip cards (dressing, UV and several remote indices) with a progress
 * state and a tap-to-retry empty state. setData records the first day's maximum temperature, its
 * UV value and the city key. Its first call binds CoreService, whose connection callback requests
 * the indices; later calls request again only when the city key changes. Results come back through
 * the AIDL callback, which either rebuilds the tip list in populateTips or shows the empty view.
 * The inline adapter draws each TipsData with a status label and a badge colour chosen by type and
 * value. A final footer item is a blank spacer whose height follows setAdBorder.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import base.aidl.RAccuCallback;
import base.aidl.RAccuCity;
import base.aidl.RAccuCurrParams;
import base.aidl.RAccuCurrentWeather;
import base.aidl.RAccuDailyParams;
import base.aidl.RAccuDailyWeather;
import base.aidl.RAccuHourWeather;
import base.aidl.RAccuHourlyParams;
import base.aidl.RAccuIndices;
import base.aidl.RAccuIndicesParams;
import base.aidl.RAccuLocationParams;
import base.aidl.RAccuRadar;
import base.aidl.RAccuRadarParams;
import base.aidl.RAccuSearchParams;
import base.aidl.RAccuService;
import base.aidl.RAccuTopCityParams;
import base.aidl.RAirAndPollen;
import base.aidl.RDailyForecasts;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuExecutor;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.LocaleUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.tips.TipsWeatherCardView;
import mobi.rennovik.weather.widget.samsung.galaxy.service.CoreService;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.widget.MainLinearLayoutManager;
import mobi.rennovik.weather.widget.samsung.galaxy.widget.RoundedColorDrawable;

public class TipsFragmentView extends FrameLayout {
    /**
     * Null until the first full setData call binds the service; it also marks that binding has
     * already happened.
     */
    private ServiceConnection serviceConnection;
    /**
     * Set only once the connection completes; until then requestTips goes straight to the empty
     * view.
     */
    private RAccuService weatherService;
    private AccuWeather weatherData;
    private LayoutInflater inflater;
    private View progressView;
    private View emptyView;
    /**
     * Last height given to setAdBorder, read when the footer holder is created, so a height set
     * before the footer exists still applies.
     */
    private int adBorderHeight;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Backs the adapter; populateTips rebuilds it and then calls notifyDataSetChanged.
     */
    private List<TipsData> tipsList = new ArrayList<>();
    /**
     * The footer spacer, kept so setAdBorder can resize it later; null until the adapter creates
     * the footer holder.
     */
    private View borderView;
    private int borderSpacing;
    /**
     * Four 2 dp radii for the status badge drawables, filled in at the end of initView.
     */
    private float[] cornerRadii;
    private int temperature;
    /**
     * -1 means setData found no UV entry, which leaves the UV tip out of the list.
     */
    private int uvIndex;
    private String locationKey;
    /**
     * Only onIndices does any work, since getIndices is the only request this view makes.
     */
    private RAccuCallback weatherCallback = new RAccuCallback.Stub() {
        @Override
        public void onCurrentWeather(RAccuCurrParams param, RAccuCurrentWeather info, int stateCode) throws RemoteException {
        }

        @Override
        public void onDailyWeather(RAccuDailyParams param, RAccuDailyWeather info, int stateCode) throws RemoteException {
        }

        @Override
        public void onHourlyWeather(RAccuHourlyParams param, List<RAccuHourWeather> info, int stateCode) throws RemoteException {
        }

        @Override
        public void onIndices(RAccuIndicesParams param, final List<RAccuIndices> info, final int stateCode) throws RemoteException {
            // The result handling is handed to AccuExecutor instead of running inside the binder
            // callback.
            AccuExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A state code of 0 means success; any other code shows the empty view so
                        // the user can retry.
                        if (stateCode == 0) {
                            populateTips(info);
                        } else {
                            showEmpty();
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
        }

        @Override
        public void onLocation(RAccuLocationParams param, List<RAccuCity> info, int stateCode) throws RemoteException {
        }

        @Override
        public void onTopCities(RAccuTopCityParams param, List<RAccuCity> info, int stateCode) throws RemoteException {
        }

        @Override
        public void onSearchCities(RAccuSearchParams param, List<RAccuCity> info, int stateCode) throws RemoteException {
        }

        @Override
        public void onRadar(RAccuRadarParams param, RAccuRadar info, int stateCode) throws RemoteException {
        }

    };

    public TipsFragmentView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The intent carries
     * AppEnv.accuDataAction as its action.
     */
    private void bindCoreService() {
        Intent intent = new Intent(getContext(), CoreService.class);
        intent.setAction(AppEnv.accuDataAction);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                weatherService = RAccuService.Stub.asInterface(iBinder);
                // locationKey is already set by setData before binding, so the first request can
                // use it.
                requestTips();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // inflate with this as root attaches the layout and returns this frame, so later lookups
        // search this view.
        View rootView = inflater.inflate(R.layout.tips_layout, this);
        emptyView = rootView.findViewById(R.id.empty);
        progressView = rootView.findViewById(R.id.progress);
        // Progress shows from the start until a result or a failure replaces it.
        progressView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new MainLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return tipsList.size();
            }

            @Override
            public int getItemViewType(int position) {
                // The footer gets view type 0 and every real tip gets 1; createTipsViewHolder
                // branches on the same values.
                return tipsList.get(position).tipsType == TipsType.Footer ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createTipsViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
                TipsViewHolder holder = (TipsViewHolder) rawHolder;
                bindTip(holder, position);
            }

            public void bindTip(TipsViewHolder holder, int position) {
                TipsData data = tipsList.get(position);
                // The footer holder wraps a plain View whose text and icon fields are null, so
                // binding must stop here.
                if (data.tipsType == TipsType.Footer) {
                    return;
                }
                holder.nameView.setText(data.name);
                holder.descView.setText(data.desc);
                bindStatus(holder, data);
                bindBackground(holder, data);
                // The icon takes its image, fill colour and shadow from the tip type's enum entry.
                holder.iconView.setImageResource(data.tipsType.iconRes);
                holder.iconView.setBorderStyle(Paint.Style.FILL);
                holder.iconView.setBorderOverlay(false);
                holder.iconView.setBorderColor(data.tipsType.color);
                holder.iconView.setShadowColor(data.tipsType.color);
            }

            public TipsViewHolder createTipsViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    View v = inflater.inflate(R.layout.tips_item_view, parent, false);
                    TipsViewHolder holder = new TipsViewHolder(v);
                    // Real tips get a 1 dp icon border and a 40x56 dp icon.
                    holder.iconView.setBorderWidth(DensityUtils.dpToPx(getContext(), 1.0f));
                    holder.iconView.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 40.0f);
                    holder.iconView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 56.0f);
                    return holder;
                }
                View v = new View(getContext());
                // Spacer height is 8 dp plus the ad border height: at density 2 with a 50 px
                // border, that is 16 + 50 = 66 px.
                borderSpacing = DensityUtils.dpToPx(getContext(), 8.0f);
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        borderSpacing + adBorderHeight));
                TipsViewHolder holder = new TipsViewHolder(v);
                // Kept so setAdBorder can resize this spacer after it exists.
                borderView = v;
                return holder;
            }

            private void bindBackground(TipsViewHolder holder, TipsData data) {
                // Badge colours follow the text from bindStatus: 0xFFF55929 goes with poor, at
                // risk, medium UV or hot; 0xFFF6A623 with fair, neutral or cold; 0xFF7ED321 with
                // good, beneficial, weakest UV or comfortable. Values are floats, so Driving at
                // 2.5 falls in the middle band (above 2, at most 3). CommonCold uses the same
                // bands as Driving with the end colours swapped. UV levels other than the three
                // checked keep whatever background the recycled holder had.
                switch (data.tipsType) {
                    case Driving:
                    case SoilMoistureForecast:
                        if (data.value <= 2) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        } else if (data.value > 2 && data.value <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        }
                        break;
                    case CommonCold:
                        if (data.value <= 2) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        } else if (data.value > 2 && data.value <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        }
                        break;
                    case StargazingForecast:
                        if (data.value <= 1) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        } else if (data.value > 1 && data.value <= 2) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        }
                        break;
                    case OutDoor:
                        if (data.value <= 1) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        } else if (data.value > 1 && data.value <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        }
                        break;
                    case UvIndex:
                        // Reads the uvIndex field rather than data.value; both hold the same
                        // number, since the UV tip is built from uvIndex.
                        int uvStatusRes = TipsWeatherCardView.getUvLevel(uvIndex);
                        if (uvStatusRes == R.string.tips_uv_medium) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        } else if (uvStatusRes == R.string.tips_fair) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else if (uvStatusRes == R.string.tips_uv_weakest) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        }
                        break;
                    case Dressing:
                        int dressStatusRes = TipsWeatherCardView.getDressStatus(data.value);
                        switch (dressStatusRes) {
                            case R.string.tips_dress_cold:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                                break;
                            case R.string.tips_dress_comfortable:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                                break;
                            case R.string.tips_dress_hot:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                                break;
                        }
                        break;
                }
            }

            private void bindStatus(TipsViewHolder holder, TipsData data) {
                if (data.tipsType == TipsType.UvIndex) {
                    // The UV text was upper-cased in populateTips when the tip was built.
                    holder.statusView.setText(data.uvStatus);
                } else if (data.tipsType == TipsType.Dressing) {
                    // getDressStatus returns a string resource id, shown as is and not
                    // upper-cased.
                    holder.statusView.setText(TipsWeatherCardView.getDressStatus(data.value));
                } else if (data.tipsType == TipsType.StargazingForecast) {
                    if (data.value <= 1) {
                        holder.statusView.setText(R.string.tips_poor);
                    } else if (data.value > 1 && data.value <= 2) {
                        holder.statusView.setText(R.string.tips_fair);
                    } else {
                        holder.statusView.setText(R.string.tips_good);
                    }
                } else if (data.tipsType == TipsType.OutDoor) {
                    if (data.value <= 1) {
                        holder.statusView.setText(R.string.tips_poor);
                    } else if (data.value > 1 && data.value <= 3) {
                        holder.statusView.setText(R.string.tips_fair);
                    } else {
                        holder.statusView.setText(R.string.tips_good);
                    }
                } else {
                    // Driving, SoilMoistureForecast and CommonCold reach this branch. Bands are at
                    // most 2, above 2 up to 3, and above 3. CommonCold uses beneficial, neutral
                    // and at-risk wording, and the others use poor, fair and good.
                    String statusName;
                    if (data.value <= 2) {
                        if (data.tipsType != TipsType.CommonCold) {
                            statusName = getContext().getResources().getString(R.string.tips_poor);
                        } else {
                            statusName = getContext().getResources().getString(R.string.tips_beneficial);
                        }
                    } else if (data.value > 2 && data.value <= 3) {
                        if (data.tipsType != TipsType.CommonCold) {
                            statusName = getContext().getResources().getString(R.string.tips_fair);
                        } else {
                            statusName = getContext().getResources().getString(R.string.tips_neutral);
                        }
                    } else {
                        if (data.tipsType != TipsType.CommonCold) {
                            statusName = getContext().getResources().getString(R.string.tips_good);
                        } else {
                            statusName = getContext().getResources().getString(R.string.tips_at_risk);
                        }
                    }
                    holder.statusView.setText(statusName.toUpperCase());
                }
            }
        };
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty);
        // Tapping the empty view retries: progress comes back and the request is sent again. It
        // falls back to empty at once if the service is still unbound.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                progressView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                requestTips();
            }
        });

        // A 2 dp radius in pixels: at density 3 that is 6 px.
        float density = getResources().getDisplayMetrics().density;
        float r = 2 * density;
        cornerRadii = new float[]{r, r, r, r};
    }

    private void populateTips(List<RAccuIndices> tips) {
        // Switches from the progress or empty state to the list.
        emptyView.setVisibility(View.GONE);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Rebuilt from scratch for each response, so there are no duplicates from earlier calls.
        tipsList.clear();
        String dressName = getContext().getResources().getString(R.string.weather_card_view_dressing);
        String dressDesc = getContext().getResources().getString(R.string.tips_dress_desc);
        // The dressing tip always comes first and uses the day's maximum temperature as both its
        // status source and its value.
        String dressStatus = getContext().getResources().getString(TipsWeatherCardView.getDressStatus(temperature));
        TipsData dressTips = new TipsData(dressName, String.format(dressDesc, dressStatus), temperature, TipsType.Dressing);
        tipsList.add(dressTips);
        // A UV tip is added only when setData found a UV entry and getUvLevel maps it to a level
        // other than -1.
        if (uvIndex >= 0) {
            String uvName = getContext().getResources().getString(R.string.weather_card_view_uv_index);
            String uvDesc = getContext().getResources().getString(R.string.tips_uv_index_desc);
            int uvStatusRes = TipsWeatherCardView.getUvLevel(uvIndex);
            if (uvStatusRes != -1) {
                String uvStatus = getContext().getResources().getString(uvStatusRes);
                TipsData uvTips = new TipsData(uvName, String.format(uvDesc, uvStatus), uvIndex, TipsType.UvIndex);
                // Stored upper-cased so bindStatus can show it directly.
                uvTips.uvStatus = uvStatus.toUpperCase();
                tipsList.add(uvTips);
            }
        }
        for (RAccuIndices tip : tips) {
            if (tip == null) {
                continue;
            }
            TipsType type = null;
            // Only valid entries with ids 29, 12, 40, 34 and 25 become tips, kept in response
            // order; all other ids are dropped.
            switch (tip.id) {
                case 29:
                    if (tip.isValide()) {
                        type = TipsType.OutDoor;
                    }
                    break;
                case 12:
                    if (tip.isValide()) {
                        type = TipsType.StargazingForecast;
                    }
                    break;
                case 40:
                    if (tip.isValide()) {
                        type = TipsType.Driving;
                    }
                    break;
                case 34:
                    if (tip.isValide()) {
                        type = TipsType.SoilMoistureForecast;
                    }
                    break;
                case 25:
                    if (tip.isValide()) {
                        type = TipsType.CommonCold;
                    }
                    break;
            }
            if (type != null) {
                // The index's categoryValue is the number that bindStatus and bindBackground rank.
                tipsList.add(new TipsData(tip.name, tip.text, tip.categoryValue, type));
            }
        }
        if (tipsList.size() > 0) {
            // With the dressing tip always present, a footer spacer always ends the list.
            tipsList.add(new TipsData("", "", -1, TipsType.Footer));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for one day of detailed indices for the current locationKey in the default locale, with
     * cache use allowed and request code 2. A missing service or a RemoteException shows the empty
     * view.
     */
    private void requestTips() {
        if (weatherService != null) {
            RAccuIndicesParams indicesParams = new RAccuIndicesParams();
            indicesParams.dayCount = 1;
            indicesParams.locationKey = locationKey;
            indicesParams.detail = true;
            indicesParams.mbUseVolleyCache = true;
            indicesParams.requestCode = 2;
            indicesParams.languageCode = LocaleUtils.getDefaultLocale();
            try {
                weatherService.getIndices(indicesParams, weatherCallback);
            } catch (RemoteException e) {
                showEmpty();
            }
        } else {
            showEmpty();
        }
    }

    /**
     * Hides both progress and list so only the retry view remains.
     */
    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Resizes an existing footer now and stores the height for a footer created later; with 8 dp =
     * 16 px and a 50 px border, the spacer becomes 66 px.
     */
    public void setAdBorder(int borderHeight) {
        if (borderView != null) {
            borderView.getLayoutParams().height = borderSpacing + borderHeight;
            borderView.requestLayout();
        }
        adBorderHeight = borderHeight;
    }

    /**
     * data.mRAccuDailyWeather must be non-null or this throws.
     */
    public void setData(AccuWeather data) {
        weatherData = data;
        List<RDailyForecasts> forecastsList = data.mRAccuDailyWeather.dailyForecasts;
        if (forecastsList == null || forecastsList.isEmpty()) {
            // Each early return also skips the location update and the service request below. Tips
            // are therefore requested only when the first day has a maximum temperature, a day
            // part and a non-empty air-and-pollen list.
            return;
        }
        RDailyForecasts forecasts = forecastsList.get(0);
        if (forecasts == null || forecasts.temperature == null || forecasts.temperature.maximum == null) {
            return;
        }
        temperature = TemperatureFormatter.format(forecasts.temperature.maximum);
        // Reset before the search, so a day without a "UVIndex" entry leaves the UV tip out.
        uvIndex = -1;
        if (forecasts.day == null) {
            return;
        }
        if (forecasts.airAndPollenList == null || forecasts.airAndPollenList.isEmpty()) {
            return;
        }
        for (RAirAndPollen item : forecasts.airAndPollenList) {
            if (TextUtils.equals("UVIndex", item.name)) {
                uvIndex = item.value;
                break;
            }
        }
        // Compared before the field is overwritten, so it reflects a change from the previous
        // call.
        boolean newCity = !TextUtils.equals(locationKey, data.mRAccuCity.key);
        locationKey = data.mRAccuCity.key;
        // The first call binds the service, whose connection asks for the tips; a later call asks
        // again when the city has changed.
        if (serviceConnection == null) {
            bindCoreService();
        } else if (newCity) {
            requestTips();
        }
    }

    /**
     * For the footer holder all four fields are null, because a plain View has none of these ids.
     */
    private static class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView statusView;
        TextView descView;
        CircleImageView iconView;

        public TipsViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tips_name);
            statusView = (TextView) itemView.findViewById(R.id.tips_status);
            descView = (TextView) itemView.findViewById(R.id.tips_desc);
            iconView = (CircleImageView) itemView.findViewById(R.id.tips_icon);
        }
    }

    /**
     * Each type carries the colour used for its icon border and shadow and its icon resource.
     * Footer's -1 icon is never used, because footers are not bound.
     */
    public enum TipsType {
        Driving(0xFF2196F3, R.mipmap.weather_card_driving_icon),
        Dressing(0xFFF78B8A, R.mipmap.weather_card_dress_icon),
        OutDoor(0xFFEEA500, R.mipmap.weather_card_outdoor_icon),
        UvIndex(0xFFB39CF8, R.mipmap.weather_card_uv_icon),
        CommonCold(0xFFFF846F, R.mipmap.weather_card_cold_icon),
        SoilMoistureForecast(0xFF8FD036, R.mipmap.weather_card_soil_icon),
        StargazingForecast(0xFF6C5BA0, R.mipmap.tips_stargazing),
        Footer(0xFFFFFFFF, -1);

        int color;
        int iconRes;

        TipsType(int color, int iconRes) {
            this.color = color;
            this.iconRes = iconRes;
        }
    }

    /**
     * value holds an index rating, the temperature or the UV value, depending on the type.
     * uvStatus is set only for the UV tip.
     */
    private static class TipsData {
        TipsType tipsType;
        String name;
        String desc;
        float value;
        String uvStatus;

        public TipsData(String name, String desc, float value, TipsType tipsType) {
            this.name = name;
            this.desc = desc;
            this.value = value;
            this.tipsType = tipsType;

        }

        @Override
        public String toString() {
            return "TipsData{" +
                    "tipsType=" + tipsType +
                    ", tipsName='" + name + '\'' +
                    ", tipsDesc='" + desc + '\'' +
                    ", tipsValue=" + value +
                    ", uvIndexStatus='" + uvStatus + '\'' +
                    '}';
        }
    }
}
