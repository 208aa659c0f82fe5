/*
 * Builds prize rows in code and fills them: createView makes a vertical layout of four text views,
 * and bind sets them from a Prize. bind depends on the child order (name, description, owner,
 * status), so the two methods must change together. The description, owner and status views are
 * hidden when their value is null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.dataClasses.Prize;

/**
 * Builds the row of a league prize in code: name, description, and the winner's gamer tag with the
 * prize status drawn in statusColor.
 */
public class PrizeViewFactory {

    public final Context context;

    public PrizeViewFactory(Context context) {
        this.context = context;
    }

    public View createView() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // 8 dp converted to pixels; for example, density 2.0 gives 16 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // RecyclerView params, because the row is used as a list item.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView nameView = new TextView(context);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        row.addView(nameView);
        row.addView(new TextView(context));
        row.addView(new TextView(context));
        row.addView(new TextView(context));
        return row;
    }

    public void bind(View view, Prize prize) {
        // The view must come from createView; any other view fails the cast or the child lookups.
        LinearLayout row = (LinearLayout) view;
        ((TextView) row.getChildAt(0)).setText(prize.name);
        TextView descriptionView = (TextView) row.getChildAt(1);
        descriptionView.setText(prize.description);
        descriptionView.setVisibility(prize.description == null ? View.GONE : View.VISIBLE);
        TextView ownerView = (TextView) row.getChildAt(2);
        ownerView.setText(prize.owner != null ? prize.owner.gamerTag : null);
        ownerView.setVisibility(prize.owner == null ? View.GONE : View.VISIBLE);
        TextView statusView = (TextView) row.getChildAt(3);
        statusView.setText(prize.status);
        statusView.setVisibility(prize.status == null ? View.GONE : View.VISIBLE);
        // Stays gray unless statusColor parses. An unparsable string throws
        // IllegalArgumentException, which is caught here, so the colour remains gray.
        int color = Color.GRAY;
        try {
            if (prize.statusColor != null) color = Color.parseColor(prize.statusColor);
        } catch (IllegalArgumentException ignored) {
        }
        statusView.setTextColor(color);
    }
}
