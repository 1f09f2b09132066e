package cards;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows the options of a spinner in Ajustes, as its items and drop-down rows.
 */
public class OptionAdapter extends ArrayAdapter<String> {

    public OptionAdapter(List<String> items, Context context) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
