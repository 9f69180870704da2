/*
 * Shows a scrolling list of weather tip cards for one location. onCreate reads the location key,
 * UV index and maximum temperature from the intent, builds the list adapter and binds to
 * CoreService; once connected, requestTips asks the remote service for indices, and the answer
 * comes back in callback.onIndices. That result is posted to AccuExecutor, which either rebuilds
 * the shared tips list (a local dressing card, an optional UV card, the supported server indices,
 * then a footer) or shows the empty view. Tapping the empty view shows progress and repeats the
 * request. The adapter reads the same tips list and picks each card's status text and badge colour
 * from its type and value.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuExecutor;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.LocaleUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.tips.TipsWeatherCardView;
import mobi.rennovik.weather.widget.samsung.galaxy.service.CoreService;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.view.CircleImageView;
import mobi.rennovik.weather.widget.samsung.galaxy.widget.MainLinearLayoutManager;
import mobi.rennovik.weather.widget.samsung.galaxy.widget.RoundedColorDrawable;

public class TipsActivity extends AppCompatActivity implements View.OnClickListener {

    private RAccuService weatherService;
    private String locationKey;
    private ServiceConnection serviceConnection;
    /**
     * Written only by populateTips, which clears and refills it, and read by the adapter by
     * position; the adapter is told to refresh after each rebuild.
     */
    private List<TipsData> tips = new ArrayList<TipsData>();
    private AccuWeather weatherData;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private View emptyView;
    private View progressView;
    /**
     * Holds -1 when the "uv_index" extra is absent, and populateTips then skips the UV card.
     */
    private int uvIndex;
    private LayoutInflater inflater;
    /**
     * Four equal radii of 2dp in pixels, shared by every RoundedColorDrawable built for the status
     * badges.
     */
    private float[] cornerRadii;
    /**
     * Holds Integer.MIN_VALUE when the "max_temp" extra is absent; that value still goes to
     * getDressStatus, since the dressing card is always built.
     */
    private int maxTemp;

    private TextView titleView;
    private boolean needBackToMain;

    /**
     * Only onIndices does anything, because requestTips is the only request this screen sends
     * through this callback.
     */
    private RAccuCallback callback = new RAccuCallback.Stub() {
        @Override
        public void onCurrentWeather(RAccuCurrParams request, RAccuCurrentWeather result, int code) throws RemoteException {

        }

        @Override
        public void onHourlyWeather(RAccuHourlyParams request, List<RAccuHourWeather> results, int code) throws RemoteException {

        }

        @Override
        public void onDailyWeather(RAccuDailyParams request, RAccuDailyWeather results, int code) throws RemoteException {

        }

        @Override
        public void onLocation(RAccuLocationParams request, List<RAccuCity> results, int code) throws RemoteException {

        }

        @Override
        public void onIndices(RAccuIndicesParams request, final List<RAccuIndices> results, final int code) throws RemoteException {
            // The result arrives on a binder call, so the view work is posted to AccuExecutor
            // rather than done here.
            AccuExecutor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A code of 0 is the only result that fills the list; any other code shows
                        // the empty view with its retry tap.
                        if (code == 0) {
                            populateTips(results);
                        } else {
                            showEmptyView();
                        }
                    } catch (Throwable e) {
                        // failures while updating the views are ignored
                    }
                }
            });
        }

        @Override
        public void onSearchCities(RAccuSearchParams request, List<RAccuCity> results, int code) throws RemoteException {

        }

        @Override
        public void onTopCities(RAccuTopCityParams request, List<RAccuCity> results, int code) throws RemoteException {

        }

        @Override
        public void onRadar(RAccuRadarParams request, RAccuRadar results, int code) throws RemoteException {

        }
    };

    /**
     * Rebuilds the list in a fixed order: the dressing card first, then the UV card, then the
     * server indices in the order received, then one footer.
     */
    private void populateTips(List<RAccuIndices> results) {
        emptyView.setVisibility(View.GONE);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);


        // Clearing first keeps a retry or a repeated callback from stacking duplicate cards.
        tips.clear();

        String dressingName = getResources().getString(R.string.weather_card_view_dressing);
        String tipsDressDesc = getResources().getString(R.string.tips_dress_desc);
        // getDressStatus maps maxTemp to a string resource id; bindStatusBackground maps the same
        // id to the badge colour, so text and colour stay in step.
        String dressStatus = getResources().getString(TipsWeatherCardView.getDressStatus(this.maxTemp));
        TipsData dressingTip = new TipsData(dressingName, String.format(tipsDressDesc, dressStatus), maxTemp, TipsType.Dressing);
        tips.add(dressingTip);

        if (uvIndex >= 0) {
            String uvIndexName = this.getResources().getString(R.string.weather_card_view_uv_index);
            String uvIndexDesc = getResources().getString(R.string.tips_uv_index_desc);
            int uvLevel = TipsWeatherCardView.getUvLevel(uvIndex);
            // A level of -1 means no string is available for this index, so no UV card is added.
            if (uvLevel != -1) {
                String uvLevelName = this.getResources().getString(uvLevel);
                TipsData uvIndexTip = new TipsData(uvIndexName, String.format(uvIndexDesc, uvLevelName), uvIndex, TipsType.UvIndex);
                // Stored upper-cased because bindStatusText shows uvStatus as it is, instead of
                // looking the level up again.
                uvIndexTip.uvStatus = uvLevelName.toUpperCase();
                tips.add(uvIndexTip);
            }

        }

        // Null entries are skipped.
        for (RAccuIndices tipsFromServer : results) {
            if (tipsFromServer == null) {
                continue;
            }
            // type stays null for any id not listed below or when isValide() is false, and such
            // entries are dropped.
            TipsType type = null;
            // ids of the supported indices
            switch (tipsFromServer.id) {
                case 29:
                    if (tipsFromServer.isValide()) {
                        type = TipsType.OutDoor;
                    }
                    break;
                case 40:
                    if (tipsFromServer.isValide()) {
                        type = TipsType.Driving;
                    }
                    break;
                case 34:
                    if (tipsFromServer.isValide()) {
                        type = TipsType.SoilMoistureForecast;
                    }
                    break;
                case 12:
                    if (tipsFromServer.isValide()) {
                        type = TipsType.StargazingForecast;
                    }
                    break;
                case 25:
                    if (tipsFromServer.isValide()) {
                        type = TipsType.CommonCold;
                    }
                    break;
            }
            if (type != null) {
                // categoryValue becomes the card's value, which the adapter compares against
                // per-type thresholds to pick status text and colour.
                TipsData tipData = new TipsData(tipsFromServer.name, tipsFromServer.text, tipsFromServer.categoryValue, type);
                tips.add(tipData);
            }
        }

        // The footer gets view type 0, so the adapter renders it as a 16dp blank spacer rather
        // than a card.
        if (tips.size() > 0) {
            // add a blank view to fill footer area
            tips.add(new TipsData("", "", -1, TipsType.Footer));
        }

        // A full refresh is used because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * A null intent leaves the back-to-main flag false and the weather data null.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }

        this.needBackToMain = getIntent().getBooleanExtra("need_set_back_to_main", false);
        this.weatherData = intent.getParcelableExtra("etras_weather_data");
    }

    /**
     * Binding with BIND_AUTO_CREATE starts CoreService if needed; the first tips request is sent
     * only after the connection is made, so the progress view covers that wait.
     */
    private void bindCoreService() {
        Intent intent = new Intent(this, CoreService.class);
        intent.setAction(AppEnv.accuDataAction);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // asInterface wraps the binder as the RAccuService proxy that requestTips calls.
                weatherService = RAccuService.Stub.asInterface(service);
                requestTips();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {

            }
        };
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Asks for a single day of detailed indices for locationKey in the default locale language.
     * The answer comes back asynchronously in callback.onIndices. With no service yet, or if the
     * binder call throws RemoteException, the empty view is shown at once.
     */
    private void requestTips() {
        if (weatherService != null) {
            RAccuIndicesParams request = new RAccuIndicesParams();
            request.dayCount = 1;
            request.locationKey = locationKey;
            request.detail = true;
            request.mbUseVolleyCache = true;
            request.requestCode = 2;

            request.languageCode = LocaleUtils.getDefaultLocale();
            try {
                this.weatherService.getIndices(request, callback);
            } catch (RemoteException e) {
                showEmptyView();
            }
        } else {
            this.showEmptyView();
        }

    }

    /**
     * Hides both progress and list so that only the retry view is visible; the null check on
     * progressView matches the one in populateTips.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Only the back button is registered with this listener, in onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    /**
     * Each type carries an ARGB accent colour and an icon resource, which the adapter uses for the
     * card icon's fill border and shadow. Footer's -1 icon is never read, because bindItem returns
     * before touching the icon.
     */
    public enum TipsType {
        Driving(0xff2196f3, R.mipmap.weather_card_driving_icon) /* 驾车卡片 */,
        Dressing(0xfff78b8a, R.mipmap.weather_card_dress_icon) /* 穿衣卡片 */,
        OutDoor(0xffeea500, R.mipmap.weather_card_outdoor_icon) /* 适合外出卡片 */,
        UvIndex(0xffb39cf8, R.mipmap.weather_card_uv_icon) /* 紫外线卡片 */,
        CommonCold(0xffff846f, R.mipmap.weather_card_cold_icon) /* 感冒卡片 */,
        SoilMoistureForecast(0xff8fd036, R.mipmap.weather_card_soil_icon) /* 土壤风干卡片。*/,
        StargazingForecast(0xff6c5ba0, R.mipmap.tips_stargazing),
        Footer(0xffffffff, -1);

        int color;
        int iconRes;

        TipsType(int color, int iconRes) {
            this.color = color;
            this.iconRes = iconRes;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Converts 2dp to pixels: at density 3.0 each radius is 6px.
        float cornerRadius = 2f * this.getResources().getDisplayMetrics().density;
        this.cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.tips_layout);

        // Runs before the views are found because it reads only the intent.
        readIntentExtras(getIntent());

        progressView = findViewById(R.id.progress);
        // Progress stays visible until populateTips or showEmptyView hides it.
        progressView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new MainLinearLayoutManager(this, MainLinearLayoutManager.VERTICAL, false));
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemViewType(int position) {
                // View type 0 marks the footer and 1 a tip card; createTipsViewHolder relies on
                // the same two values.
                TipsData data = tips.get(position);
                if (data.type == TipsType.Footer) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int getItemCount() {
                return tips.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createTipsViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cast holds because createTipsViewHolder returns a TipsViewHolder for both
                // view types.
                bindItem((TipsViewHolder) holder, position);
            }

            // The footer returns early because its holder wraps a plain View, so every child view
            // field is null.
            public void bindItem(TipsViewHolder holder, int position) {
                TipsData tipsData = tips.get(position);
                if (tipsData.type == TipsType.Footer) {
                    return;
                }

                holder.nameView.setText(tipsData.name);
                holder.descView.setText(tipsData.description);
                bindStatusText(holder, tipsData);
                bindStatusBackground(holder, tipsData);

                holder.iconView.setImageResource(tipsData.type.iconRes);
                holder.iconView.setBorderStyle(Paint.Style.FILL);
                holder.iconView.setBorderOverlay(false);
                holder.iconView.setBorderColor(tipsData.type.color);
                holder.iconView.setShadowColor(tipsData.type.color);

            }

            // Each type maps its value onto three badge colours, 0xfff55929, 0xfff6a623 and
            // 0xff7ed321, with its own thresholds. For example, a Driving value of 2.5 is above 2
            // and at most 3, so it takes 0xfff6a623, while 3.5 falls to the else branch and takes
            // 0xff7ed321.
            private void bindStatusBackground(TipsViewHolder holder, TipsData tipsData) {
                switch (tipsData.type) {
                    case Driving:
                    case SoilMoistureForecast:
                        if (tipsData.value <= 2) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff55929));
                        } else if (tipsData.value > 2 && tipsData.value <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff6a623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xff7ed321));
                        }
                        break;
                    case StargazingForecast:
                        if (tipsData.value <= 1) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff55929));
                        } else if (tipsData.value > 1 && tipsData.value <= 2) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff6a623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xff7ed321));
                        }
                        break;
                    // The order is reversed here: a low value (at most 2) takes 0xff7ed321 and a
                    // high value (above 3) takes 0xfff55929, matching the "beneficial" to "at
                    // risk" text in bindStatusText.
                    case CommonCold:
                        if (tipsData.value <= 2) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xff7ed321));
                        } else if (tipsData.value > 2 && tipsData.value <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff6a623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff55929));
                        }
                        break;
                    // The middle band is wider than for Driving: a value of 3 still takes
                    // 0xfff6a623, and only values above 3 take 0xff7ed321.
                    case OutDoor:
                        if (tipsData.value <= 1) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff55929));
                        } else if (tipsData.value > 1 && tipsData.value <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff6a623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xff7ed321));
                        }
                        break;
                    // The colour is keyed on the dressing string id, not on a numeric band; any id
                    // other than the three listed sets no background here.
                    case Dressing:
                        int tempDesc = TipsWeatherCardView.getDressStatus(tipsData.value);
                        switch (tempDesc) {
                            case R.string.tips_dress_hot:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff55929));
                                break;
                            case R.string.tips_dress_cold:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff6a623));
                                break;
                            case R.string.tips_dress_comfortable:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xff7ed321));
                                break;
                        }
                        break;
                    case UvIndex:
                        // Reads the activity's uvIndex field, which equals the UV card's value
                        // since populateTips builds that card from it.
                        int uvLevel = TipsWeatherCardView.getUvLevel(uvIndex);
                        if (uvLevel == R.string.tips_uv_medium) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff55929));
                        } else if (uvLevel == R.string.tips_fair) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xfff6a623));
                        } else if (uvLevel == R.string.tips_uv_weakest) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xff7ed321));
                        }
                        break;
                }
            }

            // Uses the same thresholds per type as bindStatusBackground. The UV card shows its
            // stored uvStatus, and Dressing shows its string id directly. Stargazing and OutDoor
            // text is set from resources without upper-casing, while the final branch covers
            // Driving, SoilMoistureForecast and CommonCold and upper-cases its text.
            private void bindStatusText(TipsViewHolder holder, TipsData tipsData) {
                if (tipsData.type == TipsType.UvIndex) {
                    holder.statusView.setText(tipsData.uvStatus);
                } else if (tipsData.type == TipsType.Dressing) {
                    holder.statusView.setText(TipsWeatherCardView.getDressStatus(tipsData.value));
                } else if (tipsData.type == TipsType.StargazingForecast) {
                    if (tipsData.value <= 1) {
                        holder.statusView.setText(R.string.tips_poor);
                    } else if (tipsData.value > 1 && tipsData.value <= 2) {
                        holder.statusView.setText(R.string.tips_fair);
                    } else {
                        holder.statusView.setText(R.string.tips_good);
                    }
                } else if (tipsData.type == TipsType.OutDoor) {
                    if (tipsData.value <= 1) {
                        holder.statusView.setText(R.string.tips_poor);
                    } else if (tipsData.value > 1 && tipsData.value <= 3) {
                        holder.statusView.setText(R.string.tips_fair);
                    } else {
                        holder.statusView.setText(R.string.tips_good);
                    }
                } else {
                    // Example: a CommonCold value of 4 is above 3, so the badge reads the
                    // upper-cased "tips_at_risk" string; the same value for Driving reads
                    // "tips_good".
                    String statusDesc;
                    if (tipsData.value <= 2) {
                        if (tipsData.type != TipsType.CommonCold) {
                            statusDesc = TipsActivity.this.getResources().getString(R.string.tips_poor);
                        } else {
                            statusDesc = TipsActivity.this.getResources().getString(R.string.tips_beneficial);
                        }
                    } else if (tipsData.value > 2 && tipsData.value <= 3) {
                        if (tipsData.type != TipsType.CommonCold) {
                            statusDesc = TipsActivity.this.getResources().getString(R.string.tips_fair);
                        } else {
                            statusDesc = TipsActivity.this.getResources().getString(R.string.tips_neutral);
                        }
                    } else {
                        if (tipsData.type != TipsType.CommonCold) {
                            statusDesc = TipsActivity.this.getResources().getString(R.string.tips_good);
                        } else {
                            statusDesc = TipsActivity.this.getResources().getString(R.string.tips_at_risk);
                        }
                    }
                    holder.statusView.setText(statusDesc.toUpperCase());
                }
            }

            // View type 1 inflates a tip card and sizes its icon to 40 by 56dp with a 1dp border.
            // Any other type gets a bare 16dp-high, full-width spacer.
            public TipsViewHolder createTipsViewHolder(ViewGroup parent, int viewType) {
                TipsViewHolder holder;
                if (viewType == 1) {
                    View v = inflater.inflate(R.layout.tips_item_view, parent, false);
                    holder = new TipsViewHolder(v);
                    holder.iconView.setBorderWidth(DensityUtils.dpToPx(TipsActivity.this, 1));
                    holder.iconView.getLayoutParams().width = DensityUtils.dpToPx(TipsActivity.this, 40);
                    holder.iconView.getLayoutParams().height = DensityUtils.dpToPx(TipsActivity.this, 56);
                } else {
                    View view = new View(TipsActivity.this);
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            DensityUtils.dpToPx(TipsActivity.this, 16)));
                    holder = new TipsViewHolder(view);
                }
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
        // The empty view doubles as the retry control.
        emptyView = findViewById(R.id.empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows progress again before retrying, because requestTips hides it only once a
                // result or a failure arrives.
                TipsActivity.this.progressView.setVisibility(View.VISIBLE);
                TipsActivity.this.emptyView.setVisibility(View.GONE);
                requestTips();
            }
        });

        // Read here instead of in readIntentExtras, before the bind, so requestTips has the key
        // when the connection is made.
        locationKey = getIntent().getStringExtra("locationKey");
        uvIndex = getIntent().getIntExtra("uv_index", -1);
        maxTemp = getIntent().getIntExtra("max_temp", Integer.MIN_VALUE);
        // Binding comes after every view is found and the adapter is set, so populateTips and
        // showEmptyView find them assigned when the result arrives.
        bindCoreService();
        findViewById(R.id.back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.weather_card_view_tips);
    }

    @Override
    protected void onDestroy() {
        // Releases the connection made in bindCoreService during onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * value holds the maximum temperature for Dressing, the UV index for UvIndex, the server
     * categoryValue for indices, and -1 for the footer; uvStatus is set only on the UV card.
     */
    private static class TipsData {
        String name;
        String description;
        float value;
        TipsType type;

        String uvStatus;

        public TipsData(String name, String description, float value, TipsType type) {
            this.name = name;
            this.description = description;
            this.value = value;
            this.type = type;
        }

        @Override
        public String toString() {
            return "TipsData{" +
                    "tipsType=" + type +
                    ", tipsName='" + name + '\'' +
                    ", tipsDesc='" + description + '\'' +
                    ", tipsValue=" + value +
                    ", uvIndexStatus='" + uvStatus + '\'' +
                    '}';
        }
    }

    /**
     * For the footer spacer, each of these fields is left null because the plain View has none of
     * these ids.
     */
    private static class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView statusView;
        TextView descView;
        CircleImageView iconView;

        public TipsViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tips_name);
            statusView = (TextView) view.findViewById(R.id.tips_status);
            descView = (TextView) view.findViewById(R.id.tips_desc);
            iconView = (CircleImageView) view.findViewById(R.id.tips_icon);
        }
    }

}
