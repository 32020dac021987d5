/*
 * Supplies grid cells for a menu, pairing each label with the drawable resource at the same index
 * in a parallel array. The label array sets the cell count, so the logo array must be at least as
 * long.
 */
package app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.photo.video.recovery.music.recover.R;

public class MenuGridAdapter extends BaseAdapter
{
    public Context context;

    public final String[] labels;
    public final int[] logos;

    public MenuGridAdapter(Context context, String[] labels, int[] logos) {
        this.context = context;
        this.logos = logos;
        this.labels = labels;
    }

    /**
     * No item objects are exposed, so callers work with the position directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell is reused, and only its text and image are replaced.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_item, null);
        }
        final TextView textView = view.findViewById(R.id.grid_text);
        final ImageView imageView = view.findViewById(R.id.logo);
        textView.setText(this.labels[position]);
        imageView.setImageResource(this.logos[position]);
        return view;
    }

    @Override
    public int getCount() {
        return this.labels.length;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0L;
    }


}
