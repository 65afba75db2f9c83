// Stand-in for listview.scrolling.IndexableListView (a ListView drawing an A-Z index over its
// fast scroll): here a plain ListView that layouts can inflate; the index is not drawn.
package listview.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
