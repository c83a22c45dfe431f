package ui;

import com.velnoren.whastsend.R;

/**
 * The ids of the views in layout activity_main that MainActivity looks up.
 */
public final class ViewIds {
    /**
     * Copies of R.id values; they must keep matching the ids in activity_main.
     */
    public static final int et_phone = R.id.et_phone;
    public static final int ccp = R.id.ccp;
    public static final int recycler = R.id.recycler;
    public static final int fab = R.id.fab;
}
