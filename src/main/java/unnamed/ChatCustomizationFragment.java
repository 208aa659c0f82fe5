/*
 * Builds the chat-size setting: a spinner over the chat_text_sizes array, preset from
 * AccountManager's saved index, and a sample text sized to match. Choosing an entry saves its
 * position through AccountManager and resizes the sample at once.
 */
package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldeza.cafegame.R;

/**
 * Chat customization: the chat text size (small, medium, large), saved with the account settings
 * and shown on a sample message.
 */
public class ChatCustomizationFragment extends Fragment {
    /**
     * Indexed by spinner position, so position 1 gives 16 sp, and chat_text_sizes must have no
     * more than three entries.
     */
    private static final int[] TEXT_SIZES_SP = {12, 16, 20};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_customization, container, false);
        TextView sample = view.findViewById(R.id.settings_chat_size);
        Spinner sizes = view.findViewById(R.id.settings_chat_size_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(inflater.getContext(),
                R.array.chat_text_sizes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sizes.setAdapter(adapter);
        // A saved index outside 0..2 is clamped, so a stored 7 selects the last entry and 20 sp.
        int size = Math.max(0, Math.min(TEXT_SIZES_SP.length - 1, AccountManager.getInstance().getChatRoomTextSize()));
        sizes.setSelection(size);
        sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES_SP[size]);
        sizes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                // The spinner can also report the preset selection here, which saves the index it
                // already had.
                AccountManager.getInstance().setChatRoomTextSize(position);
                sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES_SP[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }
}
