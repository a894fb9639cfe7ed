/*
 * Fills the five view fields of MonitorActivity by looking up each id in a root view and checking
 * its type, and sets them back to null on unbind.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;

public class MonitorActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private MonitorActivity target;

    /**
     * The window's decor view is used as the root, so the layout must already be set with
     * setContentView.
     */
    public MonitorActivity_ViewBinding(MonitorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MonitorActivity_ViewBinding(MonitorActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has another type, naming the field in the
        // message.
        target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircularImageView.class);
        target.classSection = Utils.findRequiredViewAsType(source, R.id.class_section, "field 'classSection'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.details_list_view, "field 'listView'", ListView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", Button.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        MonitorActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.classSection = null;
        target.listView = null;
        target.close = null;
        target.name = null;
    }
}
