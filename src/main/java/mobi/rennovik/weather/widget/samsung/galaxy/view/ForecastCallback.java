/*
 * Empty package-private interface that the forecast adapter hands to each view holder.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

interface ForecastCallback {
}
