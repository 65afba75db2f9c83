package controle.componentes;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The waiters' names in the login spinner, in the order of MyApp._garcom, so a position selects
 * the same waiter in both.
 */
public class SpinnerLoginAdapter extends ArrayAdapter<String> {

	public SpinnerLoginAdapter(Context context, int resource, String[] nomes) {
		super(context, resource, nomes);
	}

}
