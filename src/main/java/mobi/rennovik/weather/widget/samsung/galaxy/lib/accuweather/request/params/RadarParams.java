/*
 * Requests radar and satellite imagery for a location at a pixel size.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

/**
 * Radar and satellite images of a location at a size.
 */
public class RadarParams extends BaseAccuParams {
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected String getPath() {
        // Size 320 by 240 and key "123" give /imagery/v1/maps/radsat/320x240/123; if no size is
        // set, the path holds "0x0".
        return "/imagery/v1/maps/radsat/" + width + "x" + height + "/" + locationKey;
    }
}
