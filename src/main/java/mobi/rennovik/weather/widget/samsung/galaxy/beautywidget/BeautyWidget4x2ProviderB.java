package mobi.rennovik.weather.widget.samsung.galaxy.beautywidget;

/**
 * The 4x2 widget with layout beauty_widget_4x2b, under its own provider.
 */
public class BeautyWidget4x2ProviderB extends BeautyWidget4x2ProviderA {
}
