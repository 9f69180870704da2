/*
 * Drives a navigation drawer that lists the saved cities and lets the user pick one, delete one in
 * edit mode, add a city or open settings. The fragment observes the shared AccuWeatherManager.
 * onCreate registers it, onDestroy unregisters it, and an update with action 5 reloads the list.
 * CityAdapter copies the manager's cities, renders the rows and handles both row taps and delete
 * taps, reading the fragment's editMode and weatherManager directly. Picking a city is reported
 * through CityChangeListener, which the host supplies with setListener.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.aidl.RAccuCity;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.UiMessage;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.ToastHelper;

public class DrawerFragment extends Fragment implements View.OnClickListener, Observer {
    private Context context;
    private CityAdapter adapter;
    private FrameLayout editContainer;
    private ListView listView;
    private ImageView editButton;
    private RelativeLayout addCityContainer, settingContainer;
    /**
     * Toggled by the edit button and cleared when a city is picked; getView reads it to decide
     * whether delete buttons show.
     */
    private boolean editMode;
    private CityChangeListener listener;
    private AccuWeatherManager weatherManager;

    /**
     * Reads the app's versionName from the package manager; any failure is swallowed and null is
     * returned instead.
     */
    private String getVersionName() {
        try {
            String packageName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
        }
        return null;
    }

    private void initViews(View root) {

        editContainer = (FrameLayout) root.findViewById(R.id.edit_container);
        editButton = (ImageView) root.findViewById(R.id.edit);
        addCityContainer = (RelativeLayout) root.findViewById(R.id.add_city_container);
        settingContainer = (RelativeLayout) root.findViewById(R.id.setting_container);
        listView = (ListView) root.findViewById(R.id.list_view);

        // The adapter must exist before refreshCityList fills it. weatherManager is already set
        // here because onCreate runs before onCreateView.
        adapter = new CityAdapter(getActivity());
        listView.setAdapter(adapter);
        refreshCityList();

        listView.setOnItemClickListener(adapter);

        TextView versionName = (TextView) root.findViewById(R.id.version_name);
        versionName.setText(getVersionName());

        editContainer.setOnClickListener(this);
        addCityContainer.setOnClickListener(this);
        settingContainer.setOnClickListener(this);
    }

    /**
     * Copies the manager's cities into the adapter and hides the add-city row once three or more
     * are stored; for example, 3 cities hides it and 2 shows it again.
     */
    private void refreshCityList() {
        List<RAccuCity> cities = weatherManager.getCityList();

        adapter.setCities(cities);

        if (cities.size() >= 3) {
            addCityContainer.setVisibility(View.GONE);
        } else {
            addCityContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main2_drawer, container, false);

        initViews(root);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        weatherManager = AccuWeatherManager.getInstance();

        weatherManager.addObserver(this);

    }

    public void setListener(CityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Flips edit mode and its icon, then redraws the rows so each getView re-evaluates
        // delete-button visibility.
        if (vId == R.id.edit_container) {
            if (editMode) {
                editButton.setImageResource(R.mipmap.ic_edit_n);
                editMode = false;
            } else {
                editButton.setImageResource(R.mipmap.ic_edit);
                editMode = true;
            }

            adapter.notifyCitiesChanged();
        } else if (vId == R.id.setting_container) {
            NavigationHelper.openSettings(context);
        } else if (vId == R.id.add_city_container) {
            NavigationHelper.openAddCity(getActivity(), false);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        UiMessage message = (UiMessage) data;

        switch (message.action) {
            case 5:
                refreshCityList();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weatherManager.deleteObserver(this);
    }

    /**
     * Keeps its own copy of the city list; row positions and delete tags index into that copy, not
     * the manager's list.
     */
    private class CityAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
        private List<RAccuCity> cities = new LinkedList<>();
        private LayoutInflater inflater;

        public CityAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void notifyCitiesChanged() {
            notifyDataSetChanged();
        }

        /**
         * A null list is ignored, leaving the previous rows in place.
         */
        public void setCities(List<RAccuCity> list) {
            if (list != null) {
                cities.clear();
                cities.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_main2_drawer_city_list_itm, null);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.locating_city_icon);
                holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
                holder.deleteContainer = (FrameLayout) convertView.findViewById(R.id.delete_container);

                // The adapter itself handles delete taps and learns the row from the container's
                // tag.
                holder.deleteContainer.setOnClickListener(this);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RAccuCity city = cities.get(position);

            boolean isGpsLocatedCity = city.cityType == RAccuCity.CityType.LOCATING;
            holder.icon.setVisibility(isGpsLocatedCity ? View.VISIBLE : View.INVISIBLE);

            holder.cityName.setText(city.localizedName);

            // Recycled views are rebound, so the tag is reset on every bind; otherwise a delete
            // would hit the row this view showed before.
            holder.deleteContainer.setTag(position);

            // Delete buttons appear only in edit mode with more than one city; edit mode with 1
            // city keeps it hidden.
            boolean showDeleteIcon = editMode && getCount() > 1;
            holder.deleteContainer.setVisibility(showDeleteIcon ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            List<RAccuCity> cityList = weatherManager.getCityList();
            if (cityList.size() >= 2) {
                int position = (int) v.getTag();
                RAccuCity city = (RAccuCity) getItem(position);
                weatherManager.removeCity(city);
            } else
                ToastHelper.getInstance().show(DrawerFragment.this.getString(R.string.delete_city_error));
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RAccuCity city = (RAccuCity) getItem(position);
            weatherManager.setCurrentCity(city);
            editMode = false;
            editButton.setImageResource(R.mipmap.ic_edit_n);
            notifyCitiesChanged();
            listener.onCityChanged();
        }

        public class ViewHolder {
            TextView cityName;
            ImageView icon;
            FrameLayout deleteContainer;
        }
    }

    public interface CityChangeListener {
        void onCityChanged();
    }
}
