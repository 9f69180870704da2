/*
 * Observer payload: an integer action chosen by the sender, plus an optional object that is a
 * city, a key, a response or null, depending on the action.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

public class UiMessage {
    public int action;

    public Object object;

    public UiMessage(int action) {
        this.action = action;
    }

    public UiMessage(int action, Object object) {
        this.action = action;
        this.object = object;
    }

    @Override
    public String toString() {
        return "UIAccuMsg{" +
                "action=" + action +
                ", mObject=" + object +
                '}';
    }
}
