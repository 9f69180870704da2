package mobi.rennovik.weather.widget.samsung.galaxy.beautywidget;

/**
 * The 4x2 widget with layout beauty_widget_4x2c, under its own provider.
 */
public class BeautyWidget4x2ProviderC extends BeautyWidget4x2ProviderA {
}
